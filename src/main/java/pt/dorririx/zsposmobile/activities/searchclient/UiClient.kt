package pt.dorririx.zsposmobile.activities.searchclient

// modelo de apresentação
data class UiClient(
    val codigo: Int,
    val divida: Double,
    val nif: String,
    val nome: String,
    val nomecontacto: String,
    val telefone: String,
    val email: String,
    val countryCode: String,
    val observacoes: String
)

/*
 * Holds one client's data for the search screen. The mapper from Cliente turns each null text
 * field into an empty string and a null country code into PT, so the UI never handles nulls.
 */
package pt.dorririx.zsposmobile.activities.searchclient

import pt.dorririx.zsposmobile.models.Cliente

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

fun Cliente.toUiClient(): UiClient {
    return UiClient(
        codigo = codigo,
        divida = divida,
        nif = nif ?: "",
        nome = nome ?: "",
        nomecontacto = nomecontacto ?: "",
        telefone = telefone ?: "",
        email = email ?: "",
        countryCode = countrycode ?: "PT",
        observacoes = obs ?: ""
    )
}

package pt.dorririx.zsposmobile.api.atseries.model.response

import com.google.gson.annotations.SerializedName

/**
 * Modelo principal que contém todos os dados da série de faturação.
 */
data class InfoSerie(
    @SerializedName("classeDoc")
    val classeDoc: String?,
    @SerializedName("codValidacaoSerie")
    val codValidacaoSerie: String?,
    @SerializedName("dataEstado")
    val dataEstado: String?,
    @SerializedName("dataInicioPrevUtiliz")
    val dataInicioPrevUtiliz: String?,
    @SerializedName("dataRegisto")
    val dataRegisto: String?,
    @SerializedName("estado")
    val estado: String?,
    @SerializedName("meioProcessamento")
    val meioProcessamento: String?,
    @SerializedName("nifComunicou")
    val nifComunicou: String?,
    @SerializedName("numCertSWFatur")
    val numCertSWFatur: Int?,
    @SerializedName("numInicialSeq")
    val numInicialSeq: Int?,
    @SerializedName("serie")
    val serie: String?,
    @SerializedName("tipoDoc")
    val tipoDoc: String?,
    @SerializedName("tipoSerie")
    val tipoSerie: String?
) {
    // Propriedades auxiliares para facilitar a verificação do estado
    val isActive: Boolean get() = estado == "A"
    /**
     * Each state check is an exact, case-sensitive match on estado; null or any other code makes
     * all three false.
     */
    val isCanceled: Boolean get() = estado == "N"
    val isFinalized: Boolean get() = estado == "F"

    // Helper para obter a mensagem amigável com base no estado
    val messageIfNotActive: String get() {
        // An empty string means no message applies: the series is active, estado is null, or its
        // code is unrecognised.
        return when {
            isCanceled -> "Série Anulada."
            isFinalized -> "Série Finalizada."
            else -> ""
        }
    }
}

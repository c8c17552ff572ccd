package pt.dorririx.zsposmobile.api.atseries.model.request

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.api.model.SeriesAT

/**
 * Modelo para Registar Série
 */
data class RegistarSerieReq(
    @SerializedName("serie")
    val serie: String,

    @SerializedName("tipoSerie")
    val tipoSerie: SeriesAT.SerieType,

    @SerializedName("classeDoc")
    val classeDoc: SeriesAT.DocumentClass,

    @SerializedName("tipoDoc")
    val tipoDoc: SeriesAT.DocumentType,

    @SerializedName("numInicialSeq")
    val numInicialSeq: String,

    @SerializedName("dataInicioPrevUtiliz")
    val dataInicioPrevUtiliz: String?,

    @SerializedName("numCertSWFatur")
    val numCertSWFatur: String = "217",

    @SerializedName("meioProcessamento")
    val meioProcessamento: SeriesAT.ProcessingMedium
)

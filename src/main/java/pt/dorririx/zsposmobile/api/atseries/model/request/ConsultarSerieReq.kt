/*
 * Describes a series-lookup body for Gson where classeDoc, meioProcessamento, tipoDoc and
 * tipoSerie must be non-null, while dataInicioPrevUtiliz, numInicialSeq and serie may be null.
 */
package pt.dorririx.zsposmobile.api.atseries.model.request

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.api.model.SeriesAT

/**
 * numCertSWFatur is the only field with a default, a fixed string sent whenever the caller leaves
 * it out.
 */
data class ConsultarSerieReq(
    @SerializedName("classeDoc")
    val classeDoc: SeriesAT.DocumentClass,
    @SerializedName("dataInicioPrevUtiliz")
    val dataInicioPrevUtiliz: String?,
    @SerializedName("meioProcessamento")
    val meioProcessamento: SeriesAT.ProcessingMedium,
    @SerializedName("numCertSWFatur")
    val numCertSWFatur: String = "217",
    @SerializedName("numInicialSeq")
    val numInicialSeq: String?,
    @SerializedName("serie")
    val serie: String?,
    @SerializedName("tipoDoc")
    val tipoDoc: SeriesAT.DocumentType,
    @SerializedName("tipoSerie")
    val tipoSerie: SeriesAT.SerieType
)

/*
 * Describes a series-cancellation body whose fields Gson writes under the names in their
 * SerializedName annotations.
 */
package pt.dorririx.zsposmobile.api.atseries.model.request

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.api.model.SeriesAT

/**
 * serie, classeDoc, codValidacaoSerie and tipoDoc have no defaults and may be null;
 * declaracaoNaoEmissao defaults to true and motivo to CancelReason.ER.
 */
data class CancelSerieReq(
    @SerializedName("classeDoc")
    val classeDoc: SeriesAT.DocumentClass?,
    @SerializedName("codValidacaoSerie")
    val codValidacaoSerie: String?,
    @SerializedName("declaracaoNaoEmissao")
    val declaracaoNaoEmissao: Boolean = true,
    @SerializedName("motivo")
    val motivo: SeriesAT.CancelReason = SeriesAT.CancelReason.ER,
    @SerializedName("serie")
    val serie: String?,
    @SerializedName("tipoDoc")
    val tipoDoc: SeriesAT.DocumentType?
)

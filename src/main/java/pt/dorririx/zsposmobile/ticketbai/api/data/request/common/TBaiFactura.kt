/*
 * Describes one invoice as a Gson-mapped data class. Each property is written under the JSON key
 * given in its @SerializedName. Keys, line details and the breakdown nest as their own types, so
 * the whole invoice serialises as one object tree.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.ticketbai.api.data.request.nc.FacturaRectificativa
import pt.dorririx.zsposmobile.ticketbai.api.data.request.nc.FacturasRectificadasSustituida

/**
 * Only the two rectification fields have defaults (null), so ordinary invoices can leave them out.
 * retencionSoportada is nullable but has no default, so every caller must pass it, even as null.
 * Date and time are plain strings, so their format is not checked here.
 */
data class TBaiFactura(
    @SerializedName("claves") val claves: List<Clave>,
    @SerializedName("descripcionFactura")val descripcionFactura: String,
    @SerializedName("desgloseFactura")val desgloseFactura: DesgloseFactura,
    @SerializedName("detallesFactura")val detallesFactura: List<DetalleFactura>,
    @SerializedName("fechaExpedicionFactura")val fechaExpedicionFactura: String,
    @SerializedName("horaExpedicionFactura")val horaExpedicionFactura: String,
    @SerializedName("importeTotalFactura")val importeTotalFactura: Double,
    @SerializedName("numFactura")val numFactura: Int,
    @SerializedName("serieFactura")val serieFactura: String,
    @SerializedName("retencionSoportada") val retencionSoportada: Double?,
    @SerializedName("facturaSimplificada") val facturaSimplificada: String,
    @SerializedName("facturaRectificativa") val facturaRectificativa: FacturaRectificativa? = null,
    @SerializedName("facturasRectificadasSustituidas") val facturasRectificadasSustituidas: List<FacturasRectificadasSustituida>? = null
)

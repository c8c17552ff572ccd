/*
 * Groups fechaExpedicionFactura, numFactura and serieFactura; Gson writes each under its
 * same-named JSON key.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.nc

import com.google.gson.annotations.SerializedName

data class FacturasRectificadasSustituida(

    @SerializedName("fechaExpedicionFactura")
    val fechaExpedicionFactura: String,

    @SerializedName("numFactura")
    val numFactura: Int,

    @SerializedName("serieFactura")
    val serieFactura: String,

    )

/*
 * One breakdown row of three Double values, and the element type of DesgloseIva.detalles, with
 * each value mapped to a JSON key of the same name.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class DetalleDesglose(@SerializedName("baseImponible") val baseImponible: Double,
                           @SerializedName("cuotaImpuesto") val cuotaImpuesto: Double,
                           @SerializedName("tipoImpositivo") val tipoImpositivo: Double)

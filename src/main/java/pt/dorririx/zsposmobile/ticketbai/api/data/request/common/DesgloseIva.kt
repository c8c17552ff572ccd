/*
 * Wraps the DetalleDesglose list so that it appears in JSON under the single key detalles.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class DesgloseIva(@SerializedName("detalles") val detalles: List<DetalleDesglose>)

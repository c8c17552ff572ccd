/*
 * Wraps a list of DetalleExenta entries that Gson serializes as a JSON array under the detalles
 * key.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class Exenta(
    @SerializedName("detalles")
    val detalles: List<DetalleExenta>
) {
    /**
     * Pairs a causaExencion string with the baseImponible amount it applies to.
     */
    data class DetalleExenta(
        @SerializedName("causaExencion")
        val causaExencion: String,
        @SerializedName("baseImponible")
        val baseImponible: Double
    )
}

/*
 * Wraps DetalleNoExenta entries that Gson serializes as a JSON array under the detalles key.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class NoExenta(
    @SerializedName("detalles")
    val detalles: List<DetalleNoExenta>
) {
    /**
     * Each entry nests a DesgloseIva object beside a plain tipo string.
     */
    data class DetalleNoExenta(
        @SerializedName("desgloseIva")
        val desgloseIva: DesgloseIva,
        @SerializedName("tipo")
        val tipo: String
    )
}

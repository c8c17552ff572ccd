/*
 * Here detalles holds one DetallesNoSujeta object, not a list.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class NoSujeta(
    @SerializedName("detalles")
    val detalles: DetallesNoSujeta
)

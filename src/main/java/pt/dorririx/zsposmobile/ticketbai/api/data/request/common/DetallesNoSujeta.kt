/*
 * Pairs a causa string with a Double importe, mapped to JSON keys of the same names.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class DetallesNoSujeta(@SerializedName("causa") val causa: String,
                            @SerializedName("importe") val importe: Double)

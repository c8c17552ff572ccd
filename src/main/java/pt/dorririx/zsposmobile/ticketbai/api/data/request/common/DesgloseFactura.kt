/*
 * Gson-mapped breakdown with optional sujeta and noSujeta parts and a required tipoDesglose
 * string, each written under a JSON key of the same name.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class DesgloseFactura(@SerializedName("sujeta") val sujeta: Sujeta?,
                           @SerializedName("noSujeta") val noSujeta: NoSujeta?,
                           @SerializedName("tipoDesglose") val tipoDesglose: String)

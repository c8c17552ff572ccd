/*
 * Gson model mapping a terminal's JSON keys currency, location, status and tid to non-null string
 * properties.
 */
package pt.dorririx.zsposmobile.api.dojo.response

import com.google.gson.annotations.SerializedName

data class TerminalResponse(
    @SerializedName("currency")
    val currency: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("tid")
    val tid: String
)

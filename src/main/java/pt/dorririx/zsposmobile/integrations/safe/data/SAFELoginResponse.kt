/*
 * Gson fills token, clientId and clientName from same-named JSON keys; none is declared nullable.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFELoginResponse(
    @SerializedName("token") val token: String,
    @SerializedName("clientId") val clientId: String,
    @SerializedName("clientName") val clientName: String
)

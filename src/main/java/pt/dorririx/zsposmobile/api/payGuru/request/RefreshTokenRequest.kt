/*
 * Gson maps these two strings to the JSON keys agent and refresh_token.
 */
package pt.dorririx.zsposmobile.api.payGuru.request

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @SerializedName("agent") val agent: String,
    @SerializedName("refresh_token") val refreshToken: String
)

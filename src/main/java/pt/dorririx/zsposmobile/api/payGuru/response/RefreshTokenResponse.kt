/*
 * Holds the token refresh reply as Gson deserialises it, each property bound to the JSON key in
 * its annotation; expiry arrives as text.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("statusdate") val statusdate: String,
    @SerializedName("statustime") val statustime: String,
    @SerializedName("token_type") val tokenType: String
)

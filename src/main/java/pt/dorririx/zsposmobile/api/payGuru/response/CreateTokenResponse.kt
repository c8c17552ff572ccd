/*
 * Holds the JSON body of a token-creation reply. Gson fills each string property from the
 * snake_case or lowercase key named in its annotation.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import com.google.gson.annotations.SerializedName

data class CreateTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("statusdate") val statusDate: String,
    @SerializedName("statustime") val statusTime: String,
    @SerializedName("token_type") val tokenType: String
)

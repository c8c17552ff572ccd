/*
 * Gson model of the token call's reply. The token comes from the data field and stays null when
 * the reply carries none.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class AuthTokenResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val token: HaleToken?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("message")
    val message: String?
) {
    data class HaleToken(
        @SerializedName("value")
        val value: String
    )
}

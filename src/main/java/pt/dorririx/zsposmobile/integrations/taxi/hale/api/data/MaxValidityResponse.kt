/*
 * Gson response envelope whose "data" value arrives as an unparsed string beside code, message and
 * status.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class MaxValidityResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val data: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: String
)

/*
 * Token request body; expiry defaults to "600000" milliseconds, ten minutes.
 */
package pt.dorririx.zsposmobile.api.payGuru.request

import com.google.gson.annotations.SerializedName

data class CreateTokenRequest(
    @SerializedName("agent")
    val agent:String,
    @SerializedName("expiremillis")
    val expireMillis:String = "600000",
)

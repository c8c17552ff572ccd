/*
 * Gson-serialized value nesting a SAFEKey object beside token and refreshToken strings.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFEAccountsRequest(
    @SerializedName("key") val key: SAFEKey,
    @SerializedName("token") val token: String,
    @SerializedName("refreshToken") val refreshToken: String
)

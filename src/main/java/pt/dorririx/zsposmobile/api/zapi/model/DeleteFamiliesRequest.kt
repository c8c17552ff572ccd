/*
 * Delete request carrying the auth_hash and the family codes to remove under "family".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DeleteFamiliesRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("family")
    val familyCodes: List<CodeRequest>
)

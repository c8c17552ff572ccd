/*
 * Delete request carrying the auth_hash and a list of exemption reason codes under
 * "exemptionreason".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DeleteExemptionReasonsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("exemptionreason")
    val condition: List<CodeRequest>
)

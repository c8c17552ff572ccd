/*
 * Unlike the CodeRequest-based delete requests, operator codes go as plain strings under
 * "operator".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DeleteOperatorsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("operator")
    val operatorCodes: List<String>
)

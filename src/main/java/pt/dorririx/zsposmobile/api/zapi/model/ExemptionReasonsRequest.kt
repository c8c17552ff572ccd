/*
 * Gson request that pairs the auth hash with filter conditions, sent under the "exemptionreason"
 * key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ExemptionReasonsRequest (
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("exemptionreason")
    val conditions: ConditionsRequest
)

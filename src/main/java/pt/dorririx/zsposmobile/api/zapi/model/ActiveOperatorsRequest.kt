/*
 * Request body that pairs an auth hash with conditions sent under the JSON key "operator".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ActiveOperatorsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("operator")
    val conditions: ConditionsRequest
)

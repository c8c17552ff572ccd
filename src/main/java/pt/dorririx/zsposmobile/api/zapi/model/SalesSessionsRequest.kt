/*
 * Gson request body that pairs the auth hash with a single condition, serialized under the JSON
 * key "salessession".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SalesSessionsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("salessession")
    val condition: SingleConditionRequest
)

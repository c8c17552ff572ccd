/*
 * Request body that sends the auth_hash plus a SingleLastUpdateRequest, serialized under the key
 * operator.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class OperatorsToDeleteRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("operator")
    val condition: SingleLastUpdateRequest
)

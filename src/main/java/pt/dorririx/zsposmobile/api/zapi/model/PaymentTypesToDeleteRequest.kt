/*
 * Request body that sends the auth_hash plus a SingleLastUpdateRequest, serialized under the key
 * paymenttype.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PaymentTypesToDeleteRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("paymenttype")
    val conditions: SingleLastUpdateRequest
)

/*
 * Request body that sends an auth hash plus one last-update condition under the "tax" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class TaxesToDeleteRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("tax")
    val condition: SingleLastUpdateRequest
)

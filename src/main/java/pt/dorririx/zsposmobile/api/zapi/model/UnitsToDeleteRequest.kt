/*
 * Request body that sends an auth hash plus one last-update condition under the "unit" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class UnitsToDeleteRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("unit")
    val condtion: SingleLastUpdateRequest
)

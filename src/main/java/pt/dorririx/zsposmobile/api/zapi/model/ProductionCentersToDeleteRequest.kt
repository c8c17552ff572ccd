/*
 * Asks which production centres were deleted, sending the auth hash and a last-update marker under
 * "productioncentre".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductionCentersToDeleteRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("productioncentre") val condition: SingleLastUpdateRequest
) {
    /**
     * Lets callers pass the last-update string directly, wrapping it in SingleLastUpdateRequest.
     */
    constructor(authHash: String, lastUpdate: String) : this(
        authHash,
        SingleLastUpdateRequest(lastUpdate)
    )
}

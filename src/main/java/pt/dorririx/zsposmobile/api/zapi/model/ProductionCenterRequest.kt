/*
 * Request body that places a single condition string under "productioncentre", next to the auth
 * hash, matching the JSON sample below.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/*
{
    "auth_hash": "<AUTH_HASH>",
    "productioncentre": {
    "condition": "lastupdate> '2022-07-06 00:13:19'"
    }
}
 */
data class ProductionCenterRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("productioncentre") val condition: SingleConditionRequest
) {
    /**
     * Lets callers pass raw condition text such as "lastupdate> '...'" directly, wrapping it in
     * SingleConditionRequest.
     */
    constructor(authHash: String, condition: String) : this(
        authHash,
        SingleConditionRequest(condition)
    )
}

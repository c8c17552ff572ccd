/*
 * Request body that sends auth_hash and one condition under the storesetting key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class StoreSettingsRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("storesetting")
    val store: SingleConditionRequest
) {
    /**
     * Wraps raw condition text in a SingleConditionRequest.
     */
    constructor(authHash: String, condition: String) : this(authHash, SingleConditionRequest(condition))
}

/*
 * Request body nesting a last-update marker under "client", beside the auth_hash.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ClientsToDeleteRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("client")
    val clients: SingleLastUpdateRequest

) {
    /**
     * Convenience constructor wrapping the raw lastUpdate string in SingleLastUpdateRequest.
     */
    constructor(authHash: String, lastUpdate: String) : this(
        authHash,
        SingleLastUpdateRequest(lastUpdate)
    )
}

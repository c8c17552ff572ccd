/*
 * Request body that sends the auth hash with one last-update condition under the "cashflowmotive"
 * key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class MotivosMovCaixaToDeleteRequest(

    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("cashflowmotive")
    val condition: SingleLastUpdateRequest,
) {
    /**
     * Lets callers pass a bare last-update string, which is wrapped in SingleLastUpdateRequest.
     */
    constructor(authHash: String, lastUpdate: String) : this(authHash, SingleLastUpdateRequest(lastUpdate))
}

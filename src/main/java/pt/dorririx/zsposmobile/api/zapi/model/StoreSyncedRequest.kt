/*
 * Request body that sends a whole Store model back, with auth_hash, under the store key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Store

data class StoreSyncedRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("store")
    val store: Store
)

/*
 * Request body for sync logs: auth_hash plus an empty condition under the synclog key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SyncLogRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("synclog")
    val condition: EmptyRequest
)

/*
 * Response listing sync logs under synclog; it defaults to an empty list when built in code
 * without arguments.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SynclogResponse(
    @SerializedName("synclog")
    val logs: List<SyncLog> = emptyList()
)

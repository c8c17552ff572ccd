/*
 * One sync log entry; shop has no SerializedName, so Gson matches it by its field name.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SyncLog(
    @JvmField
    @SerializedName("method")
    val method: String?,
    @JvmField
    @SerializedName("lastupdate")
    val lastUpdate: String?,
    val shop: Int?
)

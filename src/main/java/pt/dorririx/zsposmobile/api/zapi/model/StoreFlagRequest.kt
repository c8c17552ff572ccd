/*
 * Request body for querying a flag; when flag is omitted, a StoreFlag with null type and null
 * value is sent.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class StoreFlagRequest
    (
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("flag") val flag: StoreFlag = StoreFlag(null, null)
)

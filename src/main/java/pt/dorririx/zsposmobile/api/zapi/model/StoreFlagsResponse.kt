/*
 * Reply body listing the store flags returned under the "flag" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class StoreFlagsResponse
    (@SerializedName("flag") val flags: List<StoreFlag>)

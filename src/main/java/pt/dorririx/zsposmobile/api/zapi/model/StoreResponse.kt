/*
 * Response wrapper whose store stays null when the reply has no store key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Store

data class StoreResponse(
    @SerializedName("store")
    val store: Store?
)

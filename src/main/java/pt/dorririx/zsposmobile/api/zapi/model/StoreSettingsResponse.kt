/*
 * Response that Gson fills with the store setting entries found under the storesetting key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Store

data class StoreSettingsResponse (
    @SerializedName("storesetting")
    val settings: List<Store.StoreSetting>
)

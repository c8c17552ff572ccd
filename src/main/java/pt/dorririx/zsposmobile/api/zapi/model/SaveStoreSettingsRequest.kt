/*
 * Gson request body sending auth_hash with a list of Store.StoreSetting entries under the JSON key
 * "storesetting".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Store

data class SaveStoreSettingsRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("storesetting") val settings: List<Store.StoreSetting>
)

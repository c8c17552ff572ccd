/*
 * Gson model of one device feature, giving its id, name, description and deviceService string.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class DeviceFeature(
    @SerializedName("description")
    val description: String,
    @SerializedName("deviceService")
    val deviceService: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)

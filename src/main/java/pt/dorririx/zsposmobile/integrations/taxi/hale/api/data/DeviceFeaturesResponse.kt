/*
 * Gson response envelope whose JSON "data" array is read into the features list, alongside code
 * and status.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class DeviceFeaturesResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val features: List<DeviceFeature>,
    @SerializedName("status")
    val status: String
)

/*
 * Gson model of a feature package, nested inside FeaturePackData, listing its DeviceFeature
 * entries.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields reflectively, so a missing JSON key can leave null in a non-null
 * property.
 */
data class DeviceFeaturePackage(
    @SerializedName("description")
    val description: String,
    @SerializedName("deviceFeatures")
    val deviceFeatures: List<DeviceFeature>,
    @SerializedName("halePartNo")
    val halePartNo: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("versionId")
    val versionId: Int
)

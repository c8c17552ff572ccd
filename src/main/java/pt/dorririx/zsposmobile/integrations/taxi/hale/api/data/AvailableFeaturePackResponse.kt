package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the feature package list, where each data entry is one package with its id, name,
 * part number, version and device features. Gson fills fields reflectively, so a missing key
 * leaves a non-null property null.
 */
data class AvailableFeaturePackResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val featuresData: List<FeaturesData>,
    @SerializedName("status")
    val status: String
) {
    data class FeaturesData(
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
}

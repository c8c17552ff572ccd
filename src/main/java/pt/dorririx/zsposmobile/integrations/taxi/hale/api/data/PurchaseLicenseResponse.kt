/*
 * Gson-mapped reply to a license purchase; the JSON "data" object is exposed as featurePack, and
 * message may be absent.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class PurchaseLicenseResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("data")
    val featurePack: FeaturePackData,
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String?
)

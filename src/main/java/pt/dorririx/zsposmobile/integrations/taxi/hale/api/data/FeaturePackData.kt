/*
 * Gson model of one purchased feature pack, linking a Device, its DeviceFeaturePackage and the
 * Purchaser with the validity window.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

/**
 * purchasedOn, validFrom and validUntil stay raw strings, so callers must parse them before
 * comparing dates.
 */
data class FeaturePackData(
    @SerializedName("device")
    val device: Device,
    @SerializedName("deviceFeaturePackage")
    val deviceFeaturePackage: DeviceFeaturePackage,
    @SerializedName("deviceSerialNo")
    val deviceSerialNo: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("purchasedOn")
    val purchasedOn: String,
    @SerializedName("purchaser")
    val purchaser: Purchaser,
    @SerializedName("validFrom")
    val validFrom: String,
    @SerializedName("validUntil")
    val validUntil: String
)

/*
 * Models a device license read from Base64-encoded JSON: the device's model and serial, plus
 * optional license packages, each listing per-service licenses with an expiry and feature ids.
 * fromBase64Json decodes the text and hands it to Gson, which fills the nested types.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.data

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class HaleDeviceLicense(
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("device")
    val device: Device,
    @SerializedName("licensePackages")
    val licensePackages: List<LicensePackage>?,
) {

    data class Device(
        @SerializedName("model")
        val model: String,
        @SerializedName("serialNo")
        val serialNo: Int
    )

    data class LicensePackage(
        @SerializedName("licenses")
        val licenses: List<License>,
        @SerializedName("service")
        val service: String
    ) {

        data class License(
            @SerializedName("expiry")
            val expiry: String,
            @SerializedName("featureIds")
            val featureIds: List<String>
        )
    }

    companion object {

        fun fromBase64Json(base64: String?): HaleDeviceLicense? {
            // A null input returns null without any decoding.
            base64 ?: return null

            // The decoded bytes are read as UTF-8 text before JSON parsing.
            val json = String( Base64.decode(base64, Base64.DEFAULT), Charsets.UTF_8 )
            // Gson fills fields by their SerializedName keys, so keys absent from the JSON leave
            // fields null even where the Kotlin type is non-null.
            return  Gson().fromJson(json, HaleDeviceLicense::class.java)
        }
    }
}

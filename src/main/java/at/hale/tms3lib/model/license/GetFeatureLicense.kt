/*
 * Holds a device's raw feature license string as a version-3 message and turns it into a parsed
 * license. fromJson decodes the string from Base64, reads the resulting UTF-8 text as JSON into a
 * FeatureLicense, and wraps it in a FeatureLicenseResponse.
 */
package at.hale.tms3lib.model.license

import android.util.Base64
import android.util.Log
import at.hale.tms3lib.model.GsonFactory
import at.hale.tms3lib.model.MessageTag
import at.hale.tms3lib.model.MessageV3
import at.hale.tms3lib.model.license.model.FeatureLicense
import at.hale.tms3lib.model.license.model.FeatureLicenseResponse
import com.google.gson.JsonSyntaxException
import java.nio.charset.StandardCharsets

data class GetFeatureLicense(val license: String?): MessageV3() {
    override fun getRequestTag() = MessageTag.GET_FEATURE_LICENSE
    override fun getName() = "Get Feature License"

    companion object {
        fun fromJson(featureLicense: GetFeatureLicense): FeatureLicenseResponse {
            val jsonObject = GsonFactory.getResponseGson()
            // A null or empty string skips decoding and gives a response whose license is null.
            return if (featureLicense.license.isNullOrEmpty()) {
                FeatureLicenseResponse(null)
            } else {
                try {
                    // The license is Base64-encoded UTF-8 JSON
                    val parsedLicense = jsonObject.fromJson(String(Base64.decode(featureLicense.license, Base64.DEFAULT), StandardCharsets.UTF_8), FeatureLicense::class.java)
                    FeatureLicenseResponse(parsedLicense)
                } catch (jse: JsonSyntaxException) {
                    Log.e("GetFeatureLicense", "GetFeatureLicense parsing error: $jse")
                    FeatureLicenseResponse(null)
                }
            }
        }
    }
}

/*
 * Gson deserializer that builds a GetFeatureLicense from a response body, taking the value under
 * "license" as the license text when it is a primitive.
 */
package at.hale.tms3lib.model.license

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class GetFeatureLicenseDeserializer : JsonDeserializer<GetFeatureLicense> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): GetFeatureLicense {
        return if (json?.isJsonObject == true) {
            val jsonObject = json.asJsonObject
            if (jsonObject.has("license")) {
                val licenseElement = jsonObject.get("license")
                // An object under "license" maps to a null license, while a missing key, an array
                // or a JSON null raises JsonParseException.
                when {
                    licenseElement.isJsonObject -> GetFeatureLicense(null) // object instead of encoded string: no license
                    licenseElement.isJsonPrimitive -> GetFeatureLicense(licenseElement.asString)
                    else -> throw JsonParseException("No Licence in response JSON: $jsonObject")
                }
            } else {
                throw JsonParseException("No Licence in response JSON: $jsonObject")
            }
        } else {
            // A null or non-object body, such as an array, gives a null license without error.
            GetFeatureLicense(null)
        }
    }
}

package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

class ServiceResponseDataAdapter : JsonDeserializer<ServiceResponseData> {
    /**
     * JSON null and arrays both produce null rather than an exception.
     */
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext?
    ): ServiceResponseData? {
        // Check whether data is a JSON object or not
        return if (json.isJsonObject) {
            // A fresh Gson is used rather than the context, so this adapter is not re-entered for
            // the same type.
            Gson().fromJson(json, ServiceResponseData::class.java)

        } else if (json.isJsonPrimitive) {
            // A bare primitive is taken as the document id
            ServiceResponseData(id = json.asString)
        } else {
            // Invalid
            null
        }
    }
}

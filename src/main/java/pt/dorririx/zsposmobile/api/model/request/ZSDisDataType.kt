/*
 * Payload formats for data_type; each SerializedName sets the string that Gson reads and writes
 * instead of the Kotlin name.
 */
package pt.dorririx.zsposmobile.api.model.request

import com.google.gson.annotations.SerializedName

enum class ZSDisDataType {
    @SerializedName("json_array")
    JsonArray,
    @SerializedName("json_object")
    JsonObject,
    @SerializedName("xml_string_encoded")
    XMLStringEncoded,
    @SerializedName("string")
    String,
    @SerializedName("string_encoded")
    StringEncoded,
    @SerializedName("float")
    Float,
    /**
     * The Kotlin name is Integer, but the wire value is int.
     */
    @SerializedName("int")
    Integer,
    /**
     * Written as the JSON string "null", not as a JSON null.
     */
    @SerializedName("null")
    Null
}

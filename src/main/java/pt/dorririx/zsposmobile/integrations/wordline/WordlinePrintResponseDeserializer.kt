package pt.dorririx.zsposmobile.integrations.wordline

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Handles mixed formats where `shopInfo` can be an object OR an array.
 */
class WordlinePrintResponseDeserializer : JsonDeserializer<WordlinePrintResponse> {
    /**
     * Expects a JSON object at the top level; asJsonObject throws for an array, primitive or null.
     * shopInfo may come as a single object or an array, and both are normalized to a list here.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WordlinePrintResponse {
        val obj = json.asJsonObject

        // 1) Resolve shopInfo first
        val shopInfoElem = obj.get("shopInfo")
        val shopInfoList: List<ShopInfo>? = when {
            // A missing or explicit-null shopInfo gives null, as does a primitive value (the else
            // branch). It never gives an empty list.
            shopInfoElem == null || shopInfoElem.isJsonNull -> null
            shopInfoElem.isJsonArray -> {
                // -> Array<ShopInfo> then convert to List<ShopInfo>
                val arr = context.deserialize<Array<ShopInfo>>(shopInfoElem, Array<ShopInfo>::class.java)
                arr.toList()
            }
            shopInfoElem.isJsonObject -> {
                // A lone object becomes a one-element list, so callers always see List<ShopInfo>.
                val one = context.deserialize<ShopInfo>(shopInfoElem, ShopInfo::class.java)
                listOf(one)
            }
            else -> null
        }

        // 2) Remove shopInfo from the payload and let Gson do the rest
        obj.remove("shopInfo")
        // A plain Gson without this deserializer registered, so parsing the rest cannot recurse
        // back here. shopInfo was removed from obj (which also changes the caller's tree) so that
        // a bare object is not read into the list field.
        val gson = Gson()
        // Non-null because obj is a JSON object, never JsonNull.
        val base = gson.fromJson(obj, WordlinePrintResponse::class.java)!!

        // 3) Set the fully-normalized field
        return base.copy(shopInfo = shopInfoList)
    }
}

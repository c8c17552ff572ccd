/*
 * Gson request body that pairs the auth hash with a ConditionsRequest sent under the "property"
 * key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PropertiesRequest(@SerializedName("auth_hash") val authHash: String,
                             @SerializedName("property") val condition: ConditionsRequest)

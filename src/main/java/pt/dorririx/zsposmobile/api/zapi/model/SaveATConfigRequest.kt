/*
 * Gson request body that pairs the auth hash with one ATConfiguration, serialized under
 * "atconfiguration".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SaveATConfigRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("atconfiguration")
    val config: ATConfiguration
)

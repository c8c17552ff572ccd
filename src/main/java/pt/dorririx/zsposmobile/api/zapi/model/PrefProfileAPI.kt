/*
 * Gson binds one JSON preference profile record to these read-only properties, each keyed by its
 * lowercase @SerializedName.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PrefProfileAPI(
    @SerializedName("id") val id: String,
    @SerializedName("mastername") val masterName: String,
    @SerializedName("name") val name: String,
    @SerializedName("lastupdate") val lastUpdate: String,
    @SerializedName("xml") val xml: String
)

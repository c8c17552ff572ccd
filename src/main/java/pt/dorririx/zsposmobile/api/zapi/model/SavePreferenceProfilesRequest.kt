/*
 * Gson request body carrying auth_hash and a list of PrefProfileAPI entries under the key
 * "profileconfig".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SavePreferenceProfilesRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("profileconfig") val profiles: List<PrefProfileAPI>
)

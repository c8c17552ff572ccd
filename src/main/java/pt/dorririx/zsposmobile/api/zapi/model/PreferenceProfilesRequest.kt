/*
 * Request body: auth hash plus an optional condition, serialized under the profileconfig key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PreferenceProfilesRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("profileconfig") val condition: SingleConditionRequest?
)

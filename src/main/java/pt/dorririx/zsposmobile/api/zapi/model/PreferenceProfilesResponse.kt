/*
 * Gson fills profiles from the profileconfig JSON array of profile records.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PreferenceProfilesResponse(
    @SerializedName("profileconfig")
    val profiles: List<PrefProfileAPI>
)

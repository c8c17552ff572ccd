/*
 * Gson body carrying a single lastupdate string under the "lastupdate" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SingleLastUpdateRequest(
    @SerializedName("lastupdate")
    val lastUpdate: String
)

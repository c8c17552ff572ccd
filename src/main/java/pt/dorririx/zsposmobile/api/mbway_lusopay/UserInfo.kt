/*
 * Gson reads a JSON object's id and customValues keys into this immutable pair.
 */
package pt.dorririx.zsposmobile.api.mbway_lusopay

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("id") val id: String,
    @SerializedName("customValues") val customValues: CustomValues
)

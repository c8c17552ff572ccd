/*
 * Gson model of a device entry with its description and numeric id.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class Device(
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Int
)

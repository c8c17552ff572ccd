/*
 * Gson-mapped purchaser record pairing a numeric id with its description text.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api.data

import com.google.gson.annotations.SerializedName

data class Purchaser(
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Int
)

/*
 * Gson model of an orders reply. The order list stays null if the field is missing.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import com.google.gson.annotations.SerializedName

data class ZSRoiOrdersResponse (
    @SerializedName("order")
    val order: List<ZSRoiApiOrder>?
)

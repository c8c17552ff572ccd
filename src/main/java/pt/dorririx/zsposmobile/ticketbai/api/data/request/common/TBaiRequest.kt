/*
 * Request body for Gson: an action string, the DetailsTBaiRequest details and a province string,
 * each under its own key.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data.request.common

import com.google.gson.annotations.SerializedName

data class TBaiRequest(
    @SerializedName("action") val action: String,
    @SerializedName("details") val details: DetailsTBaiRequest,
    @SerializedName("province") val province: String
)

/*
 * Gson model of one service error: its code, the affected field and related values.
 */
package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

data class ServiceErrorLList(
    @SerializedName("Code") val code: String?,
    @SerializedName("Field") val field: String?,
    @SerializedName("Values") val values: List<String>?
)

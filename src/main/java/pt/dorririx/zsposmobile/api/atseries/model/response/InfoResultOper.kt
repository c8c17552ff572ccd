/*
 * Gson model pairing an operation result code with its message; missing keys stay null.
 */
package pt.dorririx.zsposmobile.api.atseries.model.response

import com.google.gson.annotations.SerializedName

data class InfoResultOper(
    @SerializedName("codResultOper")
    val codResultOper: Int?,
    @SerializedName("msgResultOper")
    val msgResultOper: String?
)

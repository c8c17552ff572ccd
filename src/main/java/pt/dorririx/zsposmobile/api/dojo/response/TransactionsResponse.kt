/*
 * Gson model of a transactions reply; location and requestId are both nullable.
 */
package pt.dorririx.zsposmobile.api.dojo.response

import com.google.gson.annotations.SerializedName

data class TransactionsResponse(
    @SerializedName("location")
    val location: String?,
    @SerializedName("requestId")
    val requestId: String?
)

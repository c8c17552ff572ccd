/*
 * Holds the JSON body of a transaction-initiation reply. Each property keeps the server's
 * lowercase key name, and Gson fills all six as strings.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import com.google.gson.annotations.SerializedName

data class InitTransactionResponse(
    @SerializedName("reqrefno") val reqrefno: String,
    @SerializedName("statuscode") val statuscode: String,
    @SerializedName("statusdesc") val statusdesc: String,
    @SerializedName("trandate") val trandate: String,
    @SerializedName("tranno") val tranno: String,
    @SerializedName("trantime") val trantime: String
)

/*
 * Holds the JSON body of a transaction confirmation reply, mapping each lowercase server key onto
 * a Kotlin property through Gson.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import com.google.gson.annotations.SerializedName

data class ConfirmTransactionResponse(
    @SerializedName("respdate") val respDate: String,
    @SerializedName("resptime") val respTime: String,
    @SerializedName("statuscode") val statusCode: String,
    @SerializedName("statusdesc") val statusDesc: String,
)

/*
 * Holds only the response_code field of an error body read by Gson.
 */
package pt.dorririx.zsposmobile.api.payGuru.response

import com.google.gson.annotations.SerializedName

data class PayGuruError(
    @SerializedName("response_code")
    val responseCode: String
)

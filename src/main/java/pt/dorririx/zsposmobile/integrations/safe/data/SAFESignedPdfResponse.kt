/*
 * Gson model of the reply that carries the signed PDF as a string, with its state, status code and
 * optional message.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFESignedPdfResponse(
    @SerializedName("data")
    val data: Data,

    @SerializedName("message")
    val message: String?,

    @SerializedName("statusCode")
    val statusCode: Int
) {
    data class Data(
        @SerializedName("pdf")
        val pdf: String,

        @SerializedName("state")
        val state: String
    )
}

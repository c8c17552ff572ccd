/*
 * Gson model of the signing reply: a status code, an optional message, and a document id with its
 * state.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

import com.google.gson.annotations.SerializedName

data class SAFESignPdfResponse(
    @SerializedName("data")
    val data: Data,

    @SerializedName("message")
    val message: String?,

    @SerializedName("statusCode")
    val statusCode: Int
) {
    data class Data(
        @SerializedName("documentId")
        val documentId: String,

        @SerializedName("state")
        val state: String
    )
}

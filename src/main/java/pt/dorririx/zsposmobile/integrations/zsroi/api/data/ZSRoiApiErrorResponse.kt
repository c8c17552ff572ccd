/*
 * Gson model of an error reply. A Response wrapper carries a status code and message, and its
 * Content may hold an order object that lists per-property errors, each with a code and message.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import com.google.gson.annotations.SerializedName

data class ZSRoiApiErrorResponse(
    @SerializedName("Response")
    val response: ZapiResponseContent?) {
    data class ZapiResponseContent(
        @SerializedName("Content")
        val content: OrderContent?,
        @SerializedName("StatusCode")
        val statusCode: Int,
        @SerializedName("StatusMessage")
        val statusMessage: String)

    data class OrderContent(
        @SerializedName("order")
        val order: ErrorsContent?)

    /**
     * Content, order, _errors and every field of each error are nullable, so each level must be
     * null-checked before an error's code or message is read.
     */
    data class ErrorsContent(
        @SerializedName("_errors")
        val errors: List<ZSRoiApiError>?
    )

    data class ZSRoiApiError(
        @SerializedName("error")
        val error: Error?,
        @SerializedName("property")
        val prop: String?
    ){
        data class Error(
            @SerializedName("code")
            val code: String?,
            @SerializedName("message")
            val message: String?
        )
    }
}

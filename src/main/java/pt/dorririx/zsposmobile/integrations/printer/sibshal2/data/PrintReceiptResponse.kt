package pt.dorririx.zsposmobile.integrations.printer.sibshal2.data

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/** Answer of the HAL2 service to a receipt print (RESPONSE_TO_CORE); result 0 is success. */
data class PrintReceiptResponse(
    val result: Int?,
    val message: String?
) {
    companion object {
        /** Null for null or malformed content. */
        fun fromJson(json: String?): PrintReceiptResponse? =
            try {
                json?.let { Gson().fromJson(it, PrintReceiptResponse::class.java) }
            } catch (e: JsonSyntaxException) {
                null
            }
    }
}

/*
 * Models a reply that nests PrinterConfigContent together with StatusCode and StatusMessage inside
 * a Response object.
 */
package pt.dorririx.zsposmobile.zapi.model

import com.google.gson.annotations.SerializedName

data class PrinterConfigResponse(
    @SerializedName("Response") val response: Response?
) {
    /**
     * Every level is nullable, so callers must null-check response, then content, before reading
     * docPrintConfigs.
     */
    data class Response(
        @SerializedName("Content") val content: PrinterConfigContent?,
        @SerializedName("StatusCode") val statusCode: Int?,
        @SerializedName("StatusMessage") val statusMessage: String?
    )
}

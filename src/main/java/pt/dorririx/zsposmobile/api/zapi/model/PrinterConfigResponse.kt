/*
 * Holds the documentprintconfiguration array, which is nullable because Gson leaves absent fields
 * null.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class PrinterConfigResponse(
    @SerializedName("documentprintconfiguration")
    val docPrintConfigs: List<PrinterConfig>?
)

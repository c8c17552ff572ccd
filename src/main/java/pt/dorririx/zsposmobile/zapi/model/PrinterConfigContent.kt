package pt.dorririx.zsposmobile.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * Null, not an empty list, when the JSON lacks documentprintconfiguration.
 */
data class PrinterConfigContent(
    @SerializedName("documentprintconfiguration") val docPrintConfigs: List<PrinterConfig>?
)

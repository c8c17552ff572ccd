/*
 * Wraps the list of printer configurations read from the documentprintconfiguration JSON key.
 */
package pt.dorririx.zsposmobile.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig

data class PrinterConfigContent(
    @SerializedName("documentprintconfiguration") val docPrintConfigs: List<PrinterConfig>?
)

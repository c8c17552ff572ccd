/*
 * Gson request body sending auth_hash, held in the field hash, with PrinterConfig entries under
 * "documentprintconfiguration".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SavePrinterConfigRequest(
    @SerializedName("auth_hash") val hash: String,
    @SerializedName("documentprintconfiguration") val configs: List<PrinterConfig>
)

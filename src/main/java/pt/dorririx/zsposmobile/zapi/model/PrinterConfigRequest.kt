/*
 * Pairs an auth_hash with a string list under documentprintconfiguration; both have defaults, so
 * PrinterConfigRequest() needs no arguments.
 */
package pt.dorririx.zsposmobile.zapi.model

import com.google.gson.annotations.SerializedName

data class PrinterConfigRequest(
    @SerializedName("auth_hash") val hash: String = "",
    @SerializedName("documentprintconfiguration") val docPrintConfigs: List<String> = emptyList()
)

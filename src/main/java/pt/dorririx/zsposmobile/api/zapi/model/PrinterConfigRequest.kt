package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

// ---------- DTOs (API shapes) ----------
data class PrinterConfigRequest(
    @SerializedName("auth_hash") val hash: String,
    @SerializedName("documentprintconfiguration") val docPrintConfigs: List<String> = emptyList()
)

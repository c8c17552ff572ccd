package pt.dorririx.zsposmobile.activities.settings.printer.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.integrations.printer.PrintDevice

// --- Data Class para Perfis ---
data class PrinterProfile(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String,
    @SerializedName("printer_type") val printerType: PrintDevice,
    // --- Configs Específicas ---
    @SerializedName("config") val config: PrinterZoneConfig,
    @SerializedName("created_at") val createdAt: Long = System.currentTimeMillis()
)

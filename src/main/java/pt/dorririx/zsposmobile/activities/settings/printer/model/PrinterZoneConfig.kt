/*
 * Collects the printer settings stored in SharedPreferences into a single immutable record that
 * Gson can serialize, with snake_case JSON keys set by @SerializedName. fromPrefs reads each
 * setting directly, or through the USB, serial and ESC/POS config classes, and turns numeric
 * strings into Ints with fixed fallbacks. asJson and fromJson turn the record into a string and
 * back, and fromJson logs and returns null when parsing fails.
 */
package pt.dorririx.zsposmobile.activities.settings.printer.model

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod

/**
 * Represents the configuration for a printer device.
 * Contains all connection settings, print format options, and QR code configuration.
 */
data class PrinterZoneConfig(
    @SerializedName("printer_code")
    val printerCode: String,

    @SerializedName("device_address")
    val deviceAddress: String?,

    @SerializedName("device_name")
    val deviceName: String?,

    @SerializedName("wifi_address")
    val wifiAddress: String?,

    @SerializedName("usb_config")
    val usbConfig: USBConfig?,

    @SerializedName("serial_config")
    val serialConfig: SerialConfig?,

    @SerializedName("escpos_config")
    val escposConfig: ESCPosConfig?,

    @SerializedName("cut_paper")
    val shouldCutPaper: Boolean,

    @SerializedName("paper_cut_cmd")
    val paperCutCmd: String?,

    @SerializedName("lines_before_cut")
    val linesBeforeCut: Int,

    @SerializedName("chars_per_line")
    val charsPerLine: Int,

    @SerializedName("port_speed")
    val portSpeed: Int,

    @SerializedName("print_tone")
    val printTone: Int,

    @SerializedName("qr_pixel")
    val qrPixel: Int,

    @SerializedName("qr_code_method")
    val qrCodeMethod: QRCodeMethod,

    @SerializedName("zonerich_compat")
    val zonerichCompatible: Boolean
) {
    /**
     * Converts this config to a JSON string representation.
     */
    fun asJson(): String = Gson().toJson(this)

    /**
     * Both factories build a new instance on every call and keep no state.
     */
    companion object {
        /**
         * Creates a PrinterZoneConfig from SharedPreferences.
         * Reads all printer-related preferences and creates a zone config.
         *
         * @param prefs The SharedPreferences instance to read from
         * @param context The Context used to access string keys and defaults
         * @return A new PrinterZoneConfig with values from preferences
         */
        fun fromPrefs(prefs: SharedPreferences, context: Context): PrinterZoneConfig {
            // The printer code is kept as a string, and both a missing key and a null result fall
            // back to the DISABLED device's code.
            val printerCode = prefs.getString(
                context.getString(R.string.pref_key_print_interface),
                PrintDevice.DISABLED.code.toString()
            ) ?: PrintDevice.DISABLED.code.toString()

            // The address stays null when it is unset, unlike deviceName, which falls back to an
            // empty string.
            val deviceAddress = prefs.getString(
                context.getString(R.string.pref_key_print_device),
                null
            )

            // Read device name from prefBTDeviceName
            val deviceName = prefs.getString("prefBTDeviceName", "") ?: ""

            // When the key is unset, the default IP is read from a string resource.
            val wifiAddress = prefs.getString(
                context.getString(R.string.pref_key_tcp_print_ip),
                context.getString(R.string.pref_default_tcp_ip)
            )

            // Each nested config reads its own preference keys, and the calls only read, so their
            // order has no effect.
            val usbConfig = USBConfig.fromPrefs(prefs, context)
            // The serial port is stored one higher than the field, so a stored "3" gives port 2
            // and the default "0" gives -1.
            val serialConfig = SerialConfig.fromPrefs(prefs)
            val escposConfig = ESCPosConfig.fromPrefs(prefs, context)

            // Paper cutting is on by default.
            val shouldCutPaper = prefs.getBoolean("prefPrintCut", true)
            // An unset cut command becomes an empty string, although the field also allows null.
            val paperCutCmd = prefs.getString("prefPaperCutCMD", "")
            // Numbers are stored as strings, so a stored "abc" or "" fails toIntOrNull and gives
            // 1.
            val linesBeforeCut = prefs.getString("prefPrintLinesBeforeCut", "1")?.toIntOrNull() ?: 1
            // A non-numeric entry falls back to 32 characters per line.
            val charsPerLine = prefs.getString(
                context.getString(R.string.pref_key_max_chars_line),
                "32"
            )?.toIntOrNull() ?: 32
            // The port speed defaults to 0 when the value is unset or unparsable.
            val portSpeed = prefs.getString("prefPrintPortSpeed", "0")?.toIntOrNull() ?: 0
            val printTone = prefs.getString(
                context.getString(R.string.pref_key_printer_tone),
                "2"
            )?.toIntOrNull() ?: 2
            // Both the stored value and the resource default are parsed, and 6 is used only when
            // neither gives an integer.
            val qrPixel = prefs.getString(
                context.getString(R.string.pref_key_qr_pixel_size),
                context.getString(R.string.prefDefaultQRPixelSize)
            )?.toIntOrNull() ?: 6
            val qrMethodCode = prefs.getString(
                context.getString(R.string.prefKeyQrMethod),
                ""
            )
            // A missing method code is passed as an empty string, so fromCode always gets a
            // non-null argument.
            val qrCodeMethod = QRCodeMethod.fromCode(qrMethodCode ?: "")
            val zonerichCompatible = prefs.getBoolean(
                context.getString(R.string.prefKeyZonerichCompat),
                false
            )

            // Named arguments tie each value to its field, so the order of the reads above is
            // free.
            return PrinterZoneConfig(
                printerCode = printerCode,
                deviceAddress = deviceAddress,
                deviceName = deviceName,
                wifiAddress = wifiAddress,
                usbConfig = usbConfig,
                serialConfig = serialConfig,
                escposConfig = escposConfig,
                shouldCutPaper = shouldCutPaper,
                paperCutCmd = paperCutCmd,
                linesBeforeCut = linesBeforeCut,
                charsPerLine = charsPerLine,
                portSpeed = portSpeed,
                printTone = printTone,
                qrPixel = qrPixel,
                qrCodeMethod = qrCodeMethod,
                zonerichCompatible = zonerichCompatible
            )
        }

        /**
         * Creates a PrinterZoneConfig from a JSON string.
         *
         * @param json The JSON string to parse
         * @return A PrinterZoneConfig instance, or null if parsing fails
         */
        fun fromJson(json: String): PrinterZoneConfig? {
            return try {
                // Gson maps fields by the @SerializedName keys, the same ones asJson writes, so
                // asJson output can be read back here.
                Gson().fromJson(json, PrinterZoneConfig::class.java)
            } catch (e: Exception) {
                // Any parse exception is logged and turned into null, so callers must handle a
                // null config.
                Logger.e("PrinterZoneConfig", "Error parsing PrinterZoneConfig from JSON", e)
                null
            }
        }
    }
}

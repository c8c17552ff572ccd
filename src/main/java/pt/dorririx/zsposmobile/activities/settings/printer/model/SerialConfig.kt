package pt.dorririx.zsposmobile.activities.settings.printer.model

import android.content.SharedPreferences

import com.google.gson.annotations.SerializedName

/**
 * Represents serial port configuration for printers.
 * Contains prefix, port, and communication parameters for serial-connected printer devices.
 */
data class SerialConfig(
    @SerializedName("prefix")
    val prefix: String,

    @SerializedName("port")
    val port: Int,

    @SerializedName("baud_rate")
    val baudRate: Int,

    @SerializedName("data_bits")
    val dataBits: Int,

    @SerializedName("stop_bits")
    val stopBits: Int
) {
    /**
     * Saves this SerialConfig to SharedPreferences.
     *
     * @param prefs The SharedPreferences instance to write to
     */
    fun toPrefs(prefs: SharedPreferences) {
        val editor = prefs.edit()
        editor.putString("prefPrintSerialPrefix", prefix)
        editor.putString("prefSerialPort", (port + 1).toString()) // Port is stored as port + 1 in prefs
        editor.putString("prefPrintBaudSerial", baudRate.toString())
        editor.putString("prefPrintDatabitsSerial", dataBits.toString())
        editor.putString("prefPrintStopbitsSerial", stopBits.toString())
        // apply() updates the in-memory values at once and writes to disk in the background. All
        // five keys are committed together.
        editor.apply()
    }

    companion object {
        /**
         * Creates a SerialConfig from SharedPreferences.
         * Reads all serial-related preferences and returns a configuration object.
         *
         * @param prefs The SharedPreferences instance to read from
         * @return A new SerialConfig with values from preferences
         */
        fun fromPrefs(prefs: SharedPreferences): SerialConfig {
            // Only a missing key gets /dev/ttyS. A stored empty prefix is kept as is.
            val prefix = prefs.getString("prefPrintSerialPrefix", "/dev/ttyS") ?: "/dev/ttyS"
            // This undoes the +1 applied in toPrefs, so a stored "3" reads back as port 2. A
            // missing or non-numeric value reads as 0 and so yields port -1.
            val port = (prefs.getString("prefSerialPort", "0")?.toIntOrNull() ?: 0) - 1
            val baudRate = prefs.getString("prefPrintBaudSerial", "115200")?.toIntOrNull() ?: 115200
            val dataBits = prefs.getString("prefPrintDatabitsSerial", "8")?.toIntOrNull() ?: 8
            val stopBits = prefs.getString("prefPrintStopbitsSerial", "1")?.toIntOrNull() ?: 1

            return SerialConfig(
                prefix = prefix,
                port = port,
                baudRate = baudRate,
                dataBits = dataBits,
                stopBits = stopBits
            )
        }
    }
}

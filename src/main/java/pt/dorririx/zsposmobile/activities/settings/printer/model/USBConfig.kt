/*
 * Holds the serial-port settings for a USB printer and moves them to and from SharedPreferences,
 * with Gson field names for JSON. Every value is stored as a string: fromPrefs parses each back to
 * an Int or falls back to a default, and toPrefs writes each one with toString. The device address
 * uses a key read from a string resource, while the other five keys are literal strings, so both
 * methods must keep their keys matched.
 */
package pt.dorririx.zsposmobile.activities.settings.printer.model

import android.content.Context
import android.content.SharedPreferences

import com.felhr.usbserial.UsbSerialDevice
import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.R

data class USBConfig(
    @SerializedName("usb_address")
    val usbAddress: String,
    @SerializedName("usb_driver")
    val usbDriver: UsbSerialDevice.USBDriver,
    @SerializedName("baud_rate")
    val baudRate: Int,
    @SerializedName("data_bits")
    val dataBits: Int,
    @SerializedName("stop_bits")
    val stopBits: Int,
    @SerializedName("parity")
    val parity: Int,
) {
    companion object {
        /**
         * A missing or non-numeric value falls back to its default, so a stored baud of "abc"
         * gives 115200, and an unparsable driver entry passes -1 to fromIntCode.
         */
        fun fromPrefs(prefs: SharedPreferences, context: Context): USBConfig {
            return USBConfig(
                usbAddress = prefs.getString(context.getString(R.string.pref_key_print_device), "0:0") ?: "0:0",
                usbDriver = UsbSerialDevice.USBDriver.fromIntCode(prefs.getString("prefPrintDriver", "-1")?.toIntOrNull() ?: -1),
                baudRate = prefs.getString("prefPrintBaud", "115200")?.toIntOrNull() ?: 115200,
                dataBits = prefs.getString("prefPrintDataBits", "8")?.toIntOrNull() ?: 8,
                stopBits = prefs.getString("prefPrintStopBits", "1")?.toIntOrNull() ?: 1,
                parity = prefs.getString("prefPrintParity", "0")?.toIntOrNull() ?: 0,
            )
        }
    }

    fun toPrefs(prefs: SharedPreferences, context: Context ) {
        with(prefs.edit()) {
            putString(context.getString(R.string.pref_key_print_device), this@USBConfig.usbAddress)
            putString("prefPrintDriver", this@USBConfig.usbDriver.code.toString())
            putString("prefPrintBaud", this@USBConfig.baudRate.toString())
            putString("prefPrintDataBits", this@USBConfig.dataBits.toString())
            putString("prefPrintStopBits", this@USBConfig.stopBits.toString())
            putString("prefPrintParity", this@USBConfig.parity.toString())
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a fromPrefs call right after sees the new values.
            apply()
        }
    }

}

/*
 * Holds the ESC/POS printer's Bluetooth and Wi-Fi flags and addresses, with Gson JSON names, and
 * round-trips them through SharedPreferences. toPrefs and fromPrefs resolve the same four
 * string-resource keys from a Context, so values written by one are read back by the other.
 */
package pt.dorririx.zsposmobile.activities.settings.printer.model

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.R

// Data class para guardar config ESC/POS
data class ESCPosConfig(
    @SerializedName("use_bt")
    val useBt: Boolean,
    @SerializedName("bt_address")
    val btAddress: String?,
    @SerializedName("use_wifi")
    val useWifi: Boolean,
    @SerializedName("wifi_address")
    val wifiAddress: String?
) {
    fun toPrefs(prefs: SharedPreferences, context: Context) {
        // The KTX edit block applies all four writes as one batch, asynchronously by default.
        prefs.edit {
            putBoolean(context.getString(R.string.prefKeyEscPosCoffeeUseBt), useBt)
            // A null address removes the key, so fromPrefs later returns null for it.
            putString(context.getString(R.string.prefKeyEscPosBTAddress), btAddress)
            putBoolean(context.getString(R.string.prefKeyEscPosCoffeeUseWifi), useWifi)
            putString(context.getString(R.string.prefKeyEscPosWifiAddress), wifiAddress)
        }
    }

    companion object {
        /**
         * Missing keys yield false flags and null addresses, so an empty store gives a config with
         * both transports off.
         */
        fun fromPrefs(prefs: SharedPreferences, context: Context): ESCPosConfig = ESCPosConfig(
            useBt = prefs.getBoolean(context.getString(R.string.prefKeyEscPosCoffeeUseBt), false),
            btAddress = prefs.getString(context.getString(R.string.prefKeyEscPosBTAddress), null),
            useWifi = prefs.getBoolean(context.getString(R.string.prefKeyEscPosCoffeeUseWifi), false),
            wifiAddress = prefs.getString(context.getString(R.string.prefKeyEscPosWifiAddress), null)
        )
    }
}

/*
 * Lays out the coffee ESC/POS printer settings screen and keeps its Bluetooth and Wi-Fi checkboxes
 * mutually exclusive. onCreatePreferences inflates the XML and then binds listeners. Each checkbox
 * listener writes the opposite value for the other key, flips the other checkbox and enables only
 * the chosen transport's address field. The Bluetooth device list is refilled whenever Bluetooth
 * becomes the transport, when the list is clicked, at start if Bluetooth is already checked, and
 * when the base class reports Bluetooth enabled.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment

class EscPosCoffeeSettingsFragment : AbstractSettingsFragment() {
    /**
     * Kept as a field so updateBtDeviceList can refill it later; it stays null until binding runs
     * or if the key is missing from the XML.
     */
    private var prefKeyEscPosBTAddress: ListPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_printer_coffee, rootKey)

        // Must follow setPreferencesFromResource, because findPreference only finds inflated
        // preferences; earlier, every lookup would be null and no listener would be set.
        bindPreferencesFromLayout()
    }

    private fun bindPreferencesFromLayout() {

        val keyUseBluetooth = getString(R.string.prefKeyEscPosCoffeeUseBt)
        val keyUseWifi = getString(R.string.prefKeyEscPosCoffeeUseWifi)
        val keyEscPosBTAddress = getString(R.string.prefKeyEscPosBTAddress)
        val keyEscPosWifiAddress = getString(R.string.prefKeyEscPosWifiAddress)

        val useBtPreference = findPreference<CheckBoxPreference>(keyUseBluetooth)
        val useWifiPreference = findPreference<CheckBoxPreference>(keyUseWifi)
        prefKeyEscPosBTAddress = findPreference<ListPreference>(keyEscPosBTAddress)
        val wifiAddressPreference = findPreference<EditTextPreference>(keyEscPosWifiAddress)

        useBtPreference?.setOnPreferenceChangeListener { _, newValue ->
            val isChecked = newValue as Boolean

            // Store the opposite value for the Wi-Fi preference
            val editor = getPrefs().edit()
            // Setting isChecked from code does not call the other checkbox's change listener, so
            // this listener has to do every paired update itself.
            editor.putBoolean(keyUseWifi, !isChecked)
            editor.apply()

            useWifiPreference?.isChecked = !isChecked // Update WiFi checkbox first
            wifiAddressPreference?.isEnabled = !isChecked
            // Example: checking Bluetooth (true) leaves Wi-Fi false, its address field disabled
            // and the Bluetooth list enabled.
            prefKeyEscPosBTAddress?.isEnabled = isChecked

            if (isChecked) {
                updateBtDeviceList()
            }
            // Return true to allow the UI to actually update
            true
        }

        // Dependency: Toggling Wi-Fi disables Bluetooth and its list
        useWifiPreference?.setOnPreferenceChangeListener { _, newValue ->
            val isChecked = newValue as Boolean

            val editor = getPrefs().edit()
            editor.putBoolean(keyUseBluetooth, !isChecked)
            // Apply changes to disk
            editor.apply()

            useBtPreference?.isChecked = !isChecked // Update Bluetooth checkbox first
            prefKeyEscPosBTAddress?.isEnabled = !isChecked
            wifiAddressPreference?.isEnabled = isChecked

            // Unchecking Wi-Fi makes Bluetooth the transport, so the list is refilled, mirroring
            // the Bluetooth listener.
            if (!isChecked) {
                updateBtDeviceList()
            }
            // Return true to allow the UI to actually update
            true
        }

        // Trigger refresh when the user actually clicks to open the list
        prefKeyEscPosBTAddress?.setOnPreferenceClickListener {
            updateBtDeviceList()
            true
        }

        // Initial fill
        if (useBtPreference?.isChecked == true)
            updateBtDeviceList()
    }

    override fun onResume() {
        // Runs each time the fragment is shown; if no toolbar is found, the title is left
        // unchanged.
        super.onResume()
        (activity?.findViewById(R.id.settings_toolbar) as MaterialToolbar?)?.title =
            getString(R.string.pref_screen_esc_pos)
    }

    private fun updateBtDeviceList() {
        // Index 0 holds the device names, index 1 the addresses
        val namesAddresses = getBtNamesAddresses()
        // getOrNull means a shorter result leaves entries or entryValues null instead of throwing.
        prefKeyEscPosBTAddress?.entries = namesAddresses.getOrNull(0)
        prefKeyEscPosBTAddress?.entryValues = namesAddresses.getOrNull(1)
    }

    override fun onBluetoothEnabled(enabled: Boolean) {
        // Only enabling refreshes; disabling keeps the last list shown.
        if (enabled)
            updateBtDeviceList()
    }
}

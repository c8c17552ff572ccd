/*
 * Backs the scale settings screen: it inflates the preferences, keeps each summary showing the
 * current choice, and enables only the controls that fit the selected device type.
 * onCreatePreferences inflates the XML before binding, so every findPreference lookup can resolve.
 * onResume refreshes the device list and starts listening to shared preferences, and onPause stops
 * listening. Saved changes to port, model or serial prefix reconfigure the Scale singleton, while
 * a device-type change reruns updateBtEntries. The test preference reconfigures the scale and then
 * calls Test.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.integrations.scales.Scale

class ScaleSettingsFragment : AbstractSettingsFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    private var prefscaledevtype: ListPreference? = null
    private var prefscaledev: ListPreference? = null
    private var prefscaleprefix: EditTextPreference? = null
    private var prefscaleport: ListPreference? = null
    private var prefscaletest: Preference? = null
    private var prefscalemodel: ListPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_scale, rootKey)
        bindPreferencesFromLayout()
    }

    private fun bindPreferencesFromLayout() {
        prefscaledevtype = findPreference(requireContext().getString(R.string.pref_key_scale_device_type))
        prefscaledev = findPreference(requireContext().getString(R.string.pref_key_scale_device))
        prefscaleprefix = findPreference(requireContext().getString(R.string.pref_key_scale_serial_prefix))
        prefscaleport = findPreference(requireContext().getString(R.string.pref_key_scale_port))
        prefscaletest = findPreference(requireContext().getString(R.string.pref_key_scale_test))
        prefscalemodel = findPreference(requireContext().getString(R.string.pref_key_scale_model))

        // Reconfigure runs before Test so the test uses the settings saved now; returning true
        // marks the click as handled.
        prefscaletest?.setOnPreferenceClickListener {
            Scale.getInstance(context).reconfigure(context)
            Scale.getInstance(context).Test(context)
            true
        }

        prefscaledevtype?.setSummary(getString(R.string.pref_scale_deviceType_summary) + "\n" + (prefscaledevtype?.entry ?: ""))
        // Change listeners fire before the new value is stored, so the label is found from
        // newValue rather than from entry.
        prefscaledevtype?.setOnPreferenceChangeListener { _, newValue ->
            val key = newValue?.toString() ?: "-1"
            val entryLabel = prefscaledevtype?.entries?.getOrNull(prefscaledevtype?.findIndexOfValue(key) ?: 0)
            prefscaledevtype?.setSummary(getString(R.string.pref_scale_deviceType_summary) + "\n" + entryLabel)
            true
        }

        prefscaledev?.setSummary(getString(R.string.pref_scale_device_summary) + "\n" + (prefscaledev?.value ?: ""))
        prefscaledev?.setOnPreferenceChangeListener { _, newValue ->
            val raw = newValue?.toString() ?: ""
            prefscaledev?.setSummary(getString(R.string.pref_scale_device_summary) + "\n" + raw)
            true
        }

        // With no text set, "/dev/ttyS" is passed as the format argument of the summary string.
        prefscaleprefix?.setSummary(getString(R.string.pref_serial_prefix_summary, prefscaleprefix?.text ?: "/dev/ttyS"))
        prefscaleprefix?.setOnPreferenceChangeListener { _, newValue ->
            prefscaleprefix?.setSummary(getString(R.string.pref_serial_prefix_summary, newValue?.toString() ?: "/dev/ttyS"))
            true
        }

        // The label comes from the ScreenPorts array at the index of the new value. An unknown
        // value gives index -1, getOrNull returns null, and the raw key is shown; for example, "3"
        // is shown as "3".
        val scaleport = resources.getStringArray(R.array.ScreenPorts)
        prefscaleport?.setSummary(getString(R.string.pref_ScalePort_summary) + "\n" + (prefscaleport?.entry ?: "0"))
        prefscaleport?.setOnPreferenceChangeListener { _, newValue ->
            val key = newValue?.toString() ?: "0"
            val label = scaleport.getOrNull(prefscaleport?.findIndexOfValue(key) ?: 0) ?: key
            prefscaleport?.setSummary(getString(R.string.pref_ScalePort_summary) + "\n" + label)
            true
        }

        // Same lookup as the port, but against the ScaleModel array.
        val scalemodel = resources.getStringArray(R.array.ScaleModel)
        prefscalemodel?.setSummary(getString(R.string.pref_Scalemodel_summary) + "\n" + (prefscalemodel?.entry ?: "0"))
        prefscalemodel?.setOnPreferenceChangeListener { _, newValue ->
            val key = newValue?.toString() ?: "0"
            val label = scalemodel.getOrNull(prefscalemodel?.findIndexOfValue(key) ?: 0) ?: key
            prefscalemodel?.setSummary(getString(R.string.pref_Scalemodel_summary) + "\n" + label)
            true
        }
    }

    override fun onResume() {
        super.onResume()
        updateBtEntries()
        // The listener is registered only while the fragment is resumed, so scale reconfiguration
        // follows edits made on this screen only.
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title = getString(R.string.pref_Scale)
    }

    override fun onPause() {
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    /**
     * Type "1" lists Bluetooth names with their addresses (row 0 labels, row 1 values), and "2"
     * offers one fixed entry. Any other type gives an empty array, so both lists become null.
     * Resulting state: "0" enables port, prefix, model and test; "1" enables device and model; "2"
     * enables device and test.
     */
    private fun updateBtEntries() {
        val type = prefscaledevtype?.value ?: "-1"
        val data = when (type) {
            "1" -> getBtNamesAddresses()
            "2" -> arrayOf(arrayOf("Sunmi S2 Interface"), arrayOf("sunmi_s2"))
            else -> emptyArray<Array<String>>()
        }
        prefscaledev?.entries = data.getOrNull(0)
        prefscaledev?.entryValues = data.getOrNull(1)
        prefscaledev?.isEnabled = type in listOf("1", "2")
        prefscaleport?.isEnabled = type == "0"
        prefscaleprefix?.isEnabled = type == "0"
        prefscalemodel?.isEnabled = type != "2"
        prefscaletest?.isEnabled = type == "0" || type == "2"
    }

    /**
     * When Bluetooth turns on, the device list is rebuilt so that type "1" can show Bluetooth
     * entries.
     */
    override fun onBluetoothEnabled(enabled: Boolean) {
        if (enabled) updateBtEntries()
    }

    /**
     * Keys are compared with resource strings, so the branch labels stay in line with the XML
     * keys.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            requireContext().getString(R.string.pref_key_scale_port),
            requireContext().getString(R.string.pref_key_scale_model),
            requireContext().getString(R.string.pref_key_scale_serial_prefix) -> {
                Scale.getInstance(activity).reconfigure(activity)
            }

            requireContext().getString(R.string.pref_key_scale_device_type) -> updateBtEntries()
        }
    }
}

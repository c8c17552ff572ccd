/*
 * Builds the serial printer settings screen from its XML resource and keeps each serial option's
 * summary showing its current value. For the prefix, port, baud, data bits and stop bits
 * preferences, the summary is first filled from the stored value, or a fixed default when none is
 * stored. A change listener then rewrites it each time the user picks a new value. Two test
 * preferences run the inherited printTest and miniPrintTest when tapped, and onResume sets the
 * activity toolbar title.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.os.Bundle

import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference

import com.google.android.material.appbar.MaterialToolbar

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment

class SerialPrinterSettingsFragment : AbstractSettingsFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_printer_serial, rootKey)
        // Must run after setPreferencesFromResource, because findPreference returns null until the
        // screen is inflated, and each binding below would then be skipped by its safe call.
        bindPreferencesFromLayout()
    }

    private fun bindPreferencesFromLayout() {
        val prefSerialPrefix = findPreference<EditTextPreference>("prefPrintSerialPrefix")
        // The elvis covers a null result from getString, so the summary always gets a prefix to
        // show.
        val currentSerialPrefix = getPrefs().getString("prefPrintSerialPrefix", "/dev/ttyS") ?: "/dev/ttyS"
        prefSerialPrefix?.summary = getString(R.string.pref_serial_prefix_summary, currentSerialPrefix)
        // A change listener runs before the new value is saved, so it formats newValue instead of
        // rereading getPrefs. Returning true lets the value be stored.
        prefSerialPrefix?.setOnPreferenceChangeListener { _, newValue ->
            val newSerialPrefix = newValue?.toString() ?: ""
            prefSerialPrefix.summary = getString(R.string.pref_serial_prefix_summary, newSerialPrefix)
            true
        }

        val prefSerialPort = findPreference<ListPreference>("prefSerialPort")
        val currentSerialPort = getPrefs().getString("prefSerialPort", "0") ?: "0"
        // The summary is the label followed by the value, for example "label: 0" when no port is
        // stored.
        prefSerialPort?.summary = "${getString(R.string.pref_SerialPort_summary)}: $currentSerialPort"
        prefSerialPort?.setOnPreferenceChangeListener { _, newValue ->
            val newSerialPort = newValue?.toString() ?: "0"
            prefSerialPort.summary = "${getString(R.string.pref_SerialPort_summary)}: $newSerialPort"
            true
        }

        val prefBaudSerial = findPreference<ListPreference>("prefPrintBaudSerial")
        val currentSerialBaud = getPrefs().getString("prefPrintBaudSerial", "115200") ?: "115200"
        prefBaudSerial?.summary = "${getString(R.string.pref_print_baud_summary)}: $currentSerialBaud"
        prefBaudSerial?.setOnPreferenceChangeListener { _, newValue ->
            val newSerialBaud = newValue?.toString() ?: "115200"
            prefBaudSerial.summary = "${getString(R.string.pref_print_baud_summary)}: $newSerialBaud"
            true
        }

        val prefDatabitsSerial = findPreference<ListPreference>("prefPrintDatabitsSerial")
        val currentSerialDatabits = getPrefs().getString("prefPrintDatabitsSerial", "8") ?: "8"
        prefDatabitsSerial?.summary = "${getString(R.string.pref_print_databits_summary)}: $currentSerialDatabits"
        prefDatabitsSerial?.setOnPreferenceChangeListener { _, newValue ->
            val newSerialDatabits = newValue?.toString() ?: "8"
            prefDatabitsSerial.summary = "${getString(R.string.pref_print_databits_summary)}: $newSerialDatabits"
            true
        }

        val prefStopbitsSerial = findPreference<ListPreference>("prefPrintStopbitsSerial")
        val currentSerialStopbits = getPrefs().getString("prefPrintStopbitsSerial", "1") ?: "1"
        prefStopbitsSerial?.summary = "${getString(R.string.pref_print_stopbits_summary)}: $currentSerialStopbits"
        prefStopbitsSerial?.setOnPreferenceChangeListener { _, newValue ->
            val newSerialStopbits = newValue?.toString() ?: "1"
            prefStopbitsSerial.summary = "${getString(R.string.pref_print_stopbits_summary)}: $newSerialStopbits"
            true
        }

        // The full test is looked up by a key from string resources, while the mini test below
        // uses a literal key.
        findPreference<Preference>(getString(R.string.pref_key_print_test_serial))?.setOnPreferenceClickListener {
            printTest()
            true
        }

        findPreference<Preference>("prefMiniPrintTest")?.setOnPreferenceClickListener {
            miniPrintTest()
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume so the activity's toolbar shows this screen's title again after
        // another screen has changed it.
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title =
            getString(R.string.pref_SerialDefinitions)
    }
}

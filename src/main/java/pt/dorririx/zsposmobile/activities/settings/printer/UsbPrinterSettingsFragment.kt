/*
 * Builds the USB printer settings screen from its XML resource and wires its two test preferences
 * to the inherited printTest and miniPrintTest. It also retitles the activity's toolbar on each
 * resume. Unlike the serial screen, it shows no value summaries.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.os.Bundle

import androidx.preference.Preference

import com.google.android.material.appbar.MaterialToolbar

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment

class UsbPrinterSettingsFragment : AbstractSettingsFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_printer_usb, rootKey)
        bindPreferencesFromLayout()
    }

    private fun bindPreferencesFromLayout() {
        // Each listener returns true to mark the click as handled.
        findPreference<Preference>(getString(R.string.pref_key_print_test_usb))?.setOnPreferenceClickListener {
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
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title =
            getString(R.string.pref_UsbDefinitions)
    }
}

/*
 * Inflates the M-Pesa preference screen from XML and retitles the hosting activity's settings
 * toolbar on each resume; unlike the MB WAY screen, it adds no listeners or derived state.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes

import android.os.Bundle

import com.google.android.material.appbar.MaterialToolbar

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment

class MpesaSettingsFragment: EdgeToEdgePreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_mpesa, rootKey)
    }

    override fun onResume() {
        super.onResume()
        val toolbar = this.activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)

        toolbar?.title = getString(R.string.pref_mpesa)
    }
}

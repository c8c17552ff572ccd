/*
 * Shows a preference screen inflated from the settings_meo_wallet XML resource, starting at
 * whatever root key the host passes in.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import pt.dorririx.zsposmobile.R

class MeoWalletSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_meo_wallet, rootKey)
    }

}

/*
 * Shows a preference screen inflated from the settings_ticket_taloes XML resource, starting at
 * whatever root key the host passes in.
 */
package pt.dorririx.zsposmobile.activities.settings.tickets

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import pt.dorririx.zsposmobile.R

class TicketTaloesFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_ticket_taloes, rootKey)
    }

}

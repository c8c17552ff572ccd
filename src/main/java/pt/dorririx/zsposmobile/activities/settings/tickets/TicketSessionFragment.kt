/*
 * Shows the ticket session settings from an XML resource with no extra wiring, and sets the
 * settings toolbar title on each resume.
 */
package pt.dorririx.zsposmobile.activities.settings.tickets

import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment

class TicketSessionFragment : EdgeToEdgePreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.settings_ticket_session, rootKey)
    }

    override fun onResume() {
        super.onResume()
        // Update the title of the toolbar
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.let {
            it.title = getString(R.string.pref_menu_info_session)
        }
    }
}

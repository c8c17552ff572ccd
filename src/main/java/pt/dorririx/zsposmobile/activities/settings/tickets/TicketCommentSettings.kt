/*
 * Settings page that inflates the ticket comment preferences from XML. On every resume it puts its
 * own title back on the host activity's shared toolbar.
 */
package pt.dorririx.zsposmobile.activities.settings.tickets

import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment

class TicketCommentSettings : EdgeToEdgePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_ticket_comment)
    }

    override fun onResume() {
        super.onResume()
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title = getString(R.string.pref_ask_Obs_title)
    }
}

/*
 * Builds the settings screen for the header and footer text of separate tickets. After inflating
 * its XML, it fills two text fields from the current store's settings list by configuration code.
 * On each change, it hands a new timestamped StoreSetting to
 * DbAdapterStore.insertStoreSettingToSync. It also retitles the activity's settings toolbar on
 * every resume.
 */
package pt.dorririx.zsposmobile.activities.settings.tickets

import android.os.Bundle
import androidx.preference.EditTextPreference
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.tools.TimeTools

class TicketTaloesSeparadoFragment : EdgeToEdgePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_ticket_taloes_separado, rootKey)
        setupLayout()
    }

    override fun onResume() {
        super.onResume()
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title = getString(R.string.pref_tk_separados)
    }

    private fun setupLayout() {
        // Headers / Footers específicos para talões separados
        val loja = DbAdapterStore.store
        val settings = loja?.storeSettings

        // Shows the first setting that matches the separate-header code, or empty text when there
        // is no store or no such setting.
        findPreference<EditTextPreference>("ticketSepPrefHeader")?.let { pref ->
            pref.text = settings?.find { it.idconfig == StoreConfiguration.CABECALHO_SEPARADO.code }?.valor ?: ""
            pref.setOnPreferenceChangeListener { _, newValue ->
                DbAdapterStore.insertStoreSettingToSync(
                    Store.StoreSetting().apply {
                        idconfig = StoreConfiguration.CABECALHO_SEPARADO.code
                        valor = newValue as String
                        // Unlike the main ticket screen, this reads the store code at the moment
                        // of each change instead of capturing it when the screen is built.
                        idloja = DbAdapterStore.getCurrentStoreCode()
                        lastupdate = TimeTools.currentDateTimeServerFormat()
                    }
                )
                true
            }
        }
        // Same pattern for the separate footer code; returning true lets the preference keep the
        // new text.
        findPreference<EditTextPreference>("ticketSepPrefFooter")?.let { pref ->
            pref.text = settings?.find { it.idconfig == StoreConfiguration.RODAPE_SEPARADO.code }?.valor ?: ""
            pref.setOnPreferenceChangeListener { _, newValue ->
                DbAdapterStore.insertStoreSettingToSync(
                    Store.StoreSetting().apply {
                        idconfig = StoreConfiguration.RODAPE_SEPARADO.code
                        valor = newValue as String
                        idloja = DbAdapterStore.getCurrentStoreCode()
                        lastupdate = TimeTools.currentDateTimeServerFormat()
                    }
                )
                true
            }
        }
    }
}

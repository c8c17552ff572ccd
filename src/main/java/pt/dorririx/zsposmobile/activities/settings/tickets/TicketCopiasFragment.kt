/*
 * Shows one list preference per document type for how many copies to print, and keeps each in step
 * with the printer configuration stored in the database. When the screen is built, each count is
 * read for the session user's loja, written into the default shared preferences and shown. A
 * change the user picks is saved back as a PrinterConfig row, and a GT change is also saved for
 * GD. Resuming sets the settings toolbar title.
 */
package pt.dorririx.zsposmobile.activities.settings.tickets

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.models.DocType

class TicketCopiasFragment : EdgeToEdgePreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.settings_ticket_copias, rootKey)
        // setup looks each preference up with findPreference, so it must run after the XML
        // hierarchy is set; earlier, every lookup would come back null and nothing would be filled
        // in.
        setup()
    }

    private fun setup() {
        // With no user in session a default User() is used, and its loja is then the one read from
        // and saved to.
        val user = DbAdapterSessao.getUserInSession() ?: User()

        val context = context
        // When the fragment has no context, the editor is null and shared preferences are not
        // pre-filled, but the preference values are still set below.
        val editor = if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
        } else {
            null // Handle the case where context is null
        }
        // An entry whose key is missing from the XML maps to null and is skipped by the null-safe
        // calls below.
        val preferencesMap = mapOf(
            DocType.VD to findPreference<ListPreference>(getString(R.string.prefKeyCopias_vd)),
            DocType.TK to findPreference<ListPreference>(getString(R.string.prefKeyCopias_tk)),
            DocType.FaturaSimplificada to findPreference<ListPreference>(getString(R.string.prefKeyCopias_fs)),
            DocType.FaturaRecibo to findPreference<ListPreference>(getString(R.string.prefKeyCopias_ft)),
            DocType.FaturaACredito to findPreference<ListPreference>(getString(R.string.prefKeyCopias_fa)),
            DocType.Recibo to findPreference<ListPreference>(getString(R.string.prefKeyCopias_rc)),
            DocType.NotaDeCredito to findPreference<ListPreference>(getString(R.string.prefKeyCopias_nc)),
            DocType.GR to findPreference<ListPreference>(getString(R.string.prefKeyCopias_gr)),
            DocType.GT to findPreference<ListPreference>(getString(R.string.prefKeyCopias_gt)),
            DocType.Encomenda to findPreference<ListPreference>(getString(R.string.prefKeyCopias_ec)),
            DocType.Orcamento to findPreference<ListPreference>(getString(R.string.prefKeyCopias_or)),
            DocType.CM to findPreference<ListPreference>(getString(R.string.prefKeyCopias_cm)),
            DocType.RSE to findPreference<ListPreference>(getString(R.string.prefKeyCopiasRSEntrada)),
            DocType.RSS to findPreference<ListPreference>(getString(R.string.prefKeyCopiasRSSaida))
        )

        // Iterar sobre o mapa de preferências para definir valores iniciais e adicionar listeners
        preferencesMap.forEach { (docType, pref) ->
            // Obter número de cópias da BD
            val numeroCopias = DbAdapterPrinterConfig.getCopiasForDocType(docType, user.loja)

            // Pré-popular o SharedPreferences manualmente E atualizar a UI
            val prefKey = pref?.key
            if (pref != null && prefKey != null && editor != null) {
                // commit writes synchronously, once per document type, so the stored string
                // matches the database count before the preference value is set.
                editor.putString(prefKey, numeroCopias.toString()).commit()
            }
            // ListPreference selects the entry whose value equals this string, so a count of 2
            // selects the entry with value "2".
            pref?.value = numeroCopias.toString()

            // Adicionar listener para guardar mudanças na BD
            pref?.setOnPreferenceChangeListener { _, newValue ->
                val config = PrinterConfig(
                    user.loja, 1001, docType.sigla,
                    newValue.toString().toIntOrNull() ?: 1, // Default 1 if parsing fails
                    "", 0, 1
                )
                // The listener runs before the new value is stored. A value that does not parse,
                // such as "", is saved as 1 copy.
                DbAdapterPrinterConfig.insertOrUpdatePrinterConfig(config, true)
                // GD has no preference on this screen, so it always takes the same count as GT.
                if (docType == DocType.GT) {
                    // For documentos do tipo GT, atualiza também GD
                    val configGD = PrinterConfig(
                        user.loja,
                        1001,
                        DocType.GD.sigla,
                        newValue.toString().toIntOrNull() ?: 1,
                        "",
                        0,
                        1
                    )
                    DbAdapterPrinterConfig.insertOrUpdatePrinterConfig(configGD, true)
                }
                // Returning true lets the ListPreference store and show the new value; false would
                // keep the old one even though the database was already updated.
                return@setOnPreferenceChangeListener true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Update the title of the toolbar
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.let {
            it.title = getString(R.string.pref_menu_copias)
        }
    }
}

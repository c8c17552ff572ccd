/*
 * Settings screen that lists editable data tables. It inflates the tables preference XML, then
 * attaches a click handler to each entry that opens an activity. The customer entry opens its own
 * activity and is shown only when the current operator holds the customer-record permission. Every
 * other entry opens the same TableEditor activity and says which table to show through an enum
 * extra under the key "table". The toolbar title is set again on each resume because the toolbar
 * belongs to the host activity.
 */
package pt.dorririx.zsposmobile.activities.settings.tables

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.GerirClientes
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment
import pt.dorririx.zsposmobile.db.dbeditor.TableEditor
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.models.OperatorPermission

class TablesSettingsFragment : EdgeToEdgePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_tables, rootKey)
        // Must run after the XML is inflated; before that, findPreference returns null for every
        // key and no handler would be attached.
        bindPreferencesFromLayout()
    }

    private fun bindPreferencesFromLayout() {

        // Each lookup is nullable: a key missing from the XML yields null, and the safe calls
        // below then skip that entry instead of crashing.
        val pCustomer = findPreference<Preference>(getString(R.string.pref_key_table_clientes))
        val pProduct = findPreference<Preference>(getString(R.string.pref_key_table_products))
        val pEmployees = findPreference<Preference>(getString(R.string.pref_key_table_empregados))
        val pTaxes = findPreference<Preference>(getString(R.string.pref_key_table_taxas_iva))
        val pUnits = findPreference<Preference>(getString(R.string.pref_key_table_units))
        val pFamilies = findPreference<Preference>(getString(R.string.pref_key_table_families))
        val pSubFamilies = findPreference<Preference>(getString(R.string.pref_key_table_subfamilies))
        val pExempt = findPreference<Preference>(getString(R.string.pref_key_table_mot_isen))


        // Visibility is decided once, when the preferences are created, so a permission change
        // while this screen stays open only shows after it is rebuilt.
        pCustomer?.isVisible = DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.FICHA_CLIENTES)
        pCustomer?.setOnPreferenceClickListener {
            val intent = Intent(activity, GerirClientes::class.java)
            startActivity(intent)
            // Returning true marks the click as handled, so the preference performs no default
            // action of its own.
            true
        }

        pProduct?.setOnPreferenceClickListener {
            val intent = Intent(activity, TableEditor::class.java)
            // TableEditor reads the table to edit from this extra; every entry below uses the same
            // "table" key and changes only the enum value.
            intent.putExtra("table", TableEditor.TableEditorEnum.PRODUCTS)
            startActivity(intent)
            true
        }

        pEmployees?.setOnPreferenceClickListener {
            val intent = Intent(activity, TableEditor::class.java)
            intent.putExtra("table", TableEditor.TableEditorEnum.OPERATORS)
            startActivity(intent)
            true
        }

        pTaxes?.setOnPreferenceClickListener {
            val intent = Intent(activity, TableEditor::class.java)
            intent.putExtra("table", TableEditor.TableEditorEnum.TAXES)
            startActivity(intent)
            true
        }
        pUnits?.setOnPreferenceClickListener {
            val intent = Intent(activity, TableEditor::class.java)
            intent.putExtra("table", TableEditor.TableEditorEnum.UNITS)
            startActivity(intent)
            true
        }
        pFamilies?.setOnPreferenceClickListener {
            val intent = Intent(activity, TableEditor::class.java)
            intent.putExtra("table", TableEditor.TableEditorEnum.FAMILIES)
            startActivity(intent)
            true
        }
        pSubFamilies?.setOnPreferenceClickListener {
            val intent = Intent(activity, TableEditor::class.java)
            intent.putExtra("table", TableEditor.TableEditorEnum.SUBFAMILIES)
            startActivity(intent)
            true
        }
        pExempt?.setOnPreferenceClickListener {
            val intent =Intent(activity, TableEditor::class.java)
            intent.putExtra("table", TableEditor.TableEditorEnum.EXEMPTIONS)
            startActivity(intent)
            true
        }
    }
    override fun onResume() {
        super.onResume()
        // Reapplied on every resume because the toolbar is shared with other settings pages that
        // set their own titles on it.
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title = getString(R.string.pref_tableeditor)
    }
}

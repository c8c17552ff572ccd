/*
 * Builds the settings screen for the ZSRoi integration from the settings_zsroi XML and wires its
 * preferences to the default shared preferences. Number fields get a numeric keyboard. Each
 * summary is the preset text plus a line with the current value, built once when the screen opens
 * and again inside each change listener. Two fields are shown or hidden by another preference: the
 * time-before-show field follows the schedule list, and the order-time field follows the
 * ask-preparation-time checkbox. Some listeners reject a new value by returning false, as happens
 * for negative times and for bag product codes with no product name.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes

import android.os.Bundle
import android.text.InputType
import android.widget.Toast
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos

class ZSRoiSettingsScreen : EdgeToEdgePreferenceFragment() {


    /**
     * setupScreen must run after setPreferencesFromResource, because every findPreference lookup
     * in it returns null until the XML hierarchy is loaded.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_zsroi, rootKey)
        setupScreen()
        
    }
    private fun setupScreen() {

        // Used only to read stored values for the initial summaries; new values are written by the
        // preferences when their listeners return true.
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())

        val prefContasProducaoTempos = findPreference<EditTextPreference>(getString(R.string.pref_key_zsroi_auto_accept_prep_time))
        prefContasProducaoTempos?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        // This key is looked up again further down as orderTime, so both names refer to the same
        // preference.
        val prefTelemovel = findPreference<EditTextPreference>(getString(R.string.pref_key_zsroi_order_time))

        prefTelemovel?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        val prefContasProducaoAgendaMostrar = findPreference<ListPreference>(getString(R.string.pref_key_zsroi_schedule_show))
        val prefContasProducaoAgendaMostrarTempoNogativo = findPreference<EditTextPreference>(getString(R.string.pref_key_zsroi_time_before_show))

        // Visibility starts from the stored list value, and "1" is the only value that shows the
        // time field.
        prefContasProducaoAgendaMostrarTempoNogativo?.isVisible = prefContasProducaoAgendaMostrar?.value == "1"

        prefContasProducaoAgendaMostrar?.summary = getString(R.string.pref_summary_zsroi_schedule_show) + "\n" + getString(R.string.Current) + ": " + prefContasProducaoAgendaMostrar?.entry

        // The listener runs before the new value is saved, so entry still holds the old choice.
        // The new label is found from the index of newValue instead, and getOrNull avoids an
        // exception when that index is -1.
        prefContasProducaoAgendaMostrar?.setOnPreferenceChangeListener { _, newValue ->
            prefContasProducaoAgendaMostrar?.summary = getString(R.string.pref_summary_zsroi_schedule_show) +
                    "\n" +
                    getString(R.string.Current) +
                    ": " + prefContasProducaoAgendaMostrar.entries.getOrNull(prefContasProducaoAgendaMostrar.findIndexOfValue(newValue.toString()))

            prefContasProducaoAgendaMostrarTempoNogativo?.isVisible = newValue.toString() == "1"
            true
        }

        prefContasProducaoAgendaMostrarTempoNogativo?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        // The stored value is read directly and defaults to "60" when nothing is saved yet.
        prefContasProducaoAgendaMostrarTempoNogativo?.summary = getString(R.string.pref_summary_zsroi_time_before_show) + "\n" +
                getString(R.string.Current) + ": " +
                prefs.getString(getString(R.string.pref_key_zsroi_time_before_show), "60")
        prefContasProducaoAgendaMostrarTempoNogativo?.setOnPreferenceChangeListener { _, newValue ->
            val v: String = newValue.toString()
            // Text that does not parse becomes 0 and passes the check below. For example, "-5"
            // gives -5, shows a toast and returns false, so the stored value stays unchanged,
            // while "45" updates the summary and is saved.
            val time = v.toIntOrNull() ?: 0
            if (time >= 0) {
                prefContasProducaoAgendaMostrarTempoNogativo.summary =
                    getString(R.string.pref_summary_zsroi_time_before_show) +
                            "\n" +
                            getString(R.string.Current) +
                            ": " + time
            } else {
                Toast.makeText(requireContext(), getString(R.string.enter_valid_value), Toast.LENGTH_SHORT).show()
            }
            time >= 0
        }


        val prefPrecoSaco = findPreference<EditTextPreference>(getString(R.string.pref_key_zsroi_produto_saco))

        prefPrecoSaco?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        // Set summary
        prefPrecoSaco?.let {
            // A missing value is treated as "0", which updateProductSummary shows as disabled.
            val productCode = prefs.getString(getString(R.string.pref_key_zsroi_produto_saco), "0")
            updateProductSummary(it, productCode ?: "0", R.string.pref_summary_zsroi_produto_saco)
        }

        // Set listeners
        prefPrecoSaco?.setOnPreferenceChangeListener { _, newValue ->
            updateProductSummary(prefPrecoSaco, newValue.toString(), R.string.pref_summary_zsroi_produto_saco)
        }

        val askPrepTime = findPreference<CheckBoxPreference>(getString(R.string.pref_key_zsroi_ask_prep_time))
        val orderTime = findPreference<EditTextPreference>(getString(R.string.pref_key_zsroi_order_time))

        // Order time is only shown when the preparation time is not asked for
        orderTime?.isVisible = askPrepTime != null && !askPrepTime.isChecked

        // newValue == false holds only for a Boolean false, so checking the box hides order time
        // and unchecking it shows order time again.
        askPrepTime?.setOnPreferenceChangeListener { _, newValue ->
            orderTime?.isVisible = newValue == false
            true
        }

    }
    // Helper function for product summary
    private fun updateProductSummary(pref: EditTextPreference, productCode: String, summaryResId: Int): Boolean {
        // Returns true when a product name is found for the code, or when there is no product.
        // As a change-listener result, false makes the preference keep its stored value. Empty,
        // "0" and the text "null" all count as no product.
        return if (productCode != "null" && productCode != "0" && productCode.isNotEmpty()) {
            val productName = DbAdapterProdutos.getProductNameByCode(productCode)
            pref.summary = getString(summaryResId) + "\n" + productCode + " - " + productName
            productName != null
        } else {
            pref.summary = getString(summaryResId) + "\n" + getString(R.string.disabled)
            true
        }
    }

    /**
     * Setting the title in onResume makes it correct each time this screen comes back to the
     * front; if the host activity has no settings_toolbar view, the title is left unchanged.
     */
    override fun onResume() {
        super.onResume()
        val toolbar = activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)
        if (toolbar != null) {
            toolbar.title = getString(R.string.title_zsroi)
        }
    }
}

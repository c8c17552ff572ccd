/*
 * Builds the peripherals settings screen from the settings_periferals XML and adjusts it to the
 * running build and the store flags. The lite build hides some entries, and on Android Q and later
 * the run-on-startup option is hidden and its stored value cleared. The taximeter section depends
 * on the TAXIMETRO store flag. When the flag is active, the brand list is filled from the
 * Taximeter enum, and a change listener plus an initial pass decide which dependent preferences
 * are enabled and what the config summary says. Clicking the config entry then opens the settings
 * activity for the stored brand. When the flag is inactive, the stored taximeter choice and
 * Bluetooth device fields are reset and the section is hidden or disabled.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.gardaria.TaximeterGardariaSettingsActivity
import pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale.TaximeterHaleSettingsActivity
import pt.dorririx.zsposmobile.activities.viewmodel.Taximeter
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.tools.updateWithProductSummary

class PeripheralSettingsFragment : AbstractSettingsFragment() {
    /**
     * Preferences must be loaded from XML before binding, otherwise every lookup returns null.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_periferals, rootKey)
        bindPreferencesFromLayout()

    }

    private fun bindPreferencesFromLayout() {

        val prefKeyboard = findPreference<Preference>(getString(R.string.pref_key_keyboard))
        prefKeyboard?.let {
            it.setOnPreferenceClickListener {
                // The as? cast gives null when there is no activity; in that case no picker is
                // shown, but the click still counts as handled.
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showInputMethodPicker()
                true
            }
        }

        if (Global.isLite()) {
            val prefScale = findPreference<Preference>(getString(R.string.pref_key_scale))
            prefScale?.isVisible = false
            val prefScreen = findPreference<Preference>("prefScreen")
            prefScreen?.isVisible = false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // prefRunOnStartup is not offered from Android Q on
            val prefRunOnStatup = findPreference<CheckBoxPreference>("prefRunOnStartup")
            prefRunOnStatup?.isVisible = false

            // Removing the key, rather than storing false, makes later reads fall back to their
            // default.
            val editor = getPrefs().edit()
            editor.remove("prefRunOnStartup") // Reset to disabled
            editor.apply()
        }

        val activeFlag = DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.TAXIMETRO)

        val prefTaximetro = findPreference<ListPreference>(getString(R.string.pref_key_taximetro))
        val prefConfig = findPreference<Preference>(getString(R.string.pref_screen_taximeter_config))
        val prefCodProduto = findPreference<EditTextPreference>(getString(R.string.pref_key_codigo_produto_taxi))
        val prefCodSuplemento = findPreference<EditTextPreference>(getString(R.string.pref_key_codigo_suplemento_taxi))
        val prefPay = findPreference<CheckBoxPreference>(getString(R.string.taxi_goto_payment))

        if (activeFlag) {

            prefCodProduto?.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            prefCodSuplemento?.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }

            // Set up taximeter options
            val entries = Taximeter.entries.map { getString(it.brandResId) }.toTypedArray<CharSequence>()
            // Entries and values are both mapped from Taximeter.entries in the same order, so the
            // index that findIndexOfValue returns for a code also selects that brand's label.
            val entryValues = Taximeter.entries.map { it.code }.toTypedArray<CharSequence>()

            prefTaximetro?.entries = entries
            prefTaximetro?.entryValues = entryValues

            // Initialize preference state
            val select = getPrefs().getString(getString(R.string.pref_key_taximetro), Taximeter.DISABLED.code) ?: Taximeter.DISABLED.code
            // The listener runs before the value is stored, so it works from newValue; the block
            // further down applies the same rules to the stored value when the screen opens.
            // Choosing TAXITRONIC keeps the product, supplement and payment preferences enabled
            // but disables the config entry, and its summary then says the device cannot be
            // configured.
            prefTaximetro?.setOnPreferenceChangeListener { _, newValue ->
                val isDisabled = newValue as? String == Taximeter.DISABLED.code
                val enableOtherPreferences = !isDisabled

                prefConfig?.isEnabled = !isDisabled && newValue != Taximeter.TAXITRONIC.code
                prefCodProduto?.isEnabled = enableOtherPreferences
                prefCodSuplemento?.isEnabled = enableOtherPreferences
                prefPay?.isEnabled = enableOtherPreferences

                if (!isDisabled) {
                    if (newValue == Taximeter.TAXITRONIC.code) {
                        prefConfig?.summary = getString(R.string.taximetro_nao_configuravel)
                    } else {
                        prefConfig?.summary = "${getString(R.string.pref_summary_taximeter_screen)} ${prefTaximetro.entries[prefTaximetro.findIndexOfValue(newValue as? String)]}"
                    }
                } else {
                    prefConfig?.summary = getString(R.string.pref_summary_taximeter_screen)
                }
                true
            }

            // Handle preference clicks
            prefConfig?.setOnPreferenceClickListener {
                // The value is read back from storage at click time. Storage already holds the
                // latest choice, because the list listener always returns true, and when nothing
                // is stored the code falls back to DISABLED.
                when (Taximeter.fromCode(getPrefs().getString(getString(R.string.pref_key_taximetro), Taximeter.DISABLED.code) ?: Taximeter.DISABLED.code)) {
                    Taximeter.DISABLED -> {
                        Toast.makeText(requireContext(), R.string.taximetro_desativado, Toast.LENGTH_SHORT).show()
                    }
                    Taximeter.GARDARIA_F4_SLIM -> {
                        startActivity(Intent(requireContext(), TaximeterGardariaSettingsActivity::class.java))
                    }
                    Taximeter.HALE_MICROTAX_06 -> {
                        startActivity(Intent(requireContext(), TaximeterHaleSettingsActivity::class.java))
                    }
                    Taximeter.TAXITRONIC -> {
                        Toast.makeText(requireContext(), R.string.taximetro_nao_configuravel, Toast.LENGTH_SHORT).show()
                    }
                }
                true
            }

            // Set enablement and summary based on select value
            val isDisabled = select == Taximeter.DISABLED.code
            val enableOtherPreferences = !isDisabled

            prefConfig?.isEnabled = !isDisabled && select != Taximeter.TAXITRONIC.code
            prefCodProduto?.isEnabled = enableOtherPreferences
            prefCodSuplemento?.isEnabled = enableOtherPreferences
            prefPay?.isEnabled = enableOtherPreferences

            if (!isDisabled) {
                val summary = if (select == Taximeter.TAXITRONIC.code) {
                    getString(R.string.taximetro_nao_configuravel)
                } else {
                    "${getString(R.string.pref_summary_taximeter_screen)} ${prefTaximetro?.entry}"
                }
                prefConfig?.summary = summary
            }

            // Set up preferences with product summaries
            prefCodProduto?.let {
                val productCode = getPrefs().getString(getString(R.string.pref_key_codigo_produto_taxi), "") ?: ""
                it.updateWithProductSummary(arrayOf(productCode), R.string.pref_taxi_product_code_summary)
                // The code is passed as a one-element array together with the summary text
                // resource. The listener always returns true, so any code entered is saved
                // whatever the summary helper finds.
                it.setOnPreferenceChangeListener { _, newValue ->
                    it.updateWithProductSummary(arrayOf(newValue.toString()), R.string.pref_taxi_product_code_summary)
                    true
                }
            }

            // Set up preferences with product summaries
            prefCodSuplemento?.let {
                // Unlike the product code, which defaults to an empty string, the supplement code
                // defaults to "0" when nothing is stored.
                val productCode = getPrefs().getString(getString(R.string.pref_key_codigo_suplemento_taxi), "0") ?: "0"
                it.updateWithProductSummary(arrayOf(productCode), R.string.pref_taxi_suplemento_code_summary)
                it.setOnPreferenceChangeListener { _, newValue ->
                    it.updateWithProductSummary(arrayOf(newValue.toString()), R.string.pref_taxi_suplemento_code_summary)
                    true
                }
            }

        } else {

            // If taximeter flag is not active, set preference to disabled
            getPrefs().edit()?.apply {
                // Inside this scope block, apply() resolves to the editor's own method. That call
                // writes the three values, which store the DISABLED code and set the Bluetooth
                // name and address to empty strings.
                putString(getString(R.string.pref_key_taximetro), Taximeter.DISABLED.code)
                putString(getString(R.string.pref_taximeter_device_bt_name),"")
                putString(getString(R.string.pref_taximeter_device_bt_address),"")
                apply()
            }

            // Offline builds hide the whole taximeter section; other builds keep it visible but
            // disabled.
            if (Global.isOfflineVersion()) {
                prefTaximetro?.isVisible = false
                prefConfig?.isVisible = false
                prefCodProduto?.isVisible = false
                prefCodSuplemento?.isVisible = false
                prefPay?.isVisible = false

            } else {

                prefTaximetro?.isEnabled = false
                prefConfig?.isEnabled = false
                prefCodProduto?.isEnabled = false
                prefCodSuplemento?.isEnabled = false
                prefPay?.isEnabled = false

            }


        }

    }


    /**
     * Sets the shared toolbar's title each time the screen resumes; nothing happens when the host
     * activity has no settings_toolbar view.
     */
    override fun onResume() {
        super.onResume()
        val toolbar = activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)
        if (toolbar != null) {
            toolbar.title = getString(R.string.pref_perifericos)
        }
    }
}

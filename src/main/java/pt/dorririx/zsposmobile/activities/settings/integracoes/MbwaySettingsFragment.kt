/*
 * Drives the MB WAY settings screen: a master enable checkbox and two provider checkboxes, SPG v2
 * and Lusopay, of which at most one may be active. onCreatePreferences inflates the XML, then
 * onViewCreated looks up the preferences, wires their listeners and applies the saved state. Every
 * listener and the startup path pass the three flags to setCheckBoxes, which decides which
 * dependent fields are enabled or visible. The GUID button fetches a Lusopay token on the IO
 * dispatcher and writes it into the GUID field on the main thread.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference

import com.google.android.material.appbar.MaterialToolbar

import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.getMessageResource
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.mbway.lusopay.LusopayRepositoryInterface

@AndroidEntryPoint
class MbwaySettingsFragment : Hilt_MbwaySettingsFragment() {


    /**
     * Nullable because findPreference returns null when a key is absent from the XML; every later
     * use goes through ?. so a missing preference is skipped.
     */
    private var prefMbway: CheckBoxPreference? = null
    private var prefKeyMbwaySPGv2: CheckBoxPreference? = null
    private var prefMbwayTPA: EditTextPreference? = null
    private var prefmbwayClientID: EditTextPreference?=null
    private var prefmbwayToken: EditTextPreference?=null
    private var mbwayLusopay: CheckBoxPreference? = null
    private var lusopayGUID: EditTextPreference? = null
    private var getGUID: Preference? = null

    /**
     * Lazy, so the repository is only built on the first get(), inside the GUID button handler.
     */
    @Inject
    lateinit var lusopayRepo: Lazy<LusopayRepositoryInterface>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_mbway, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefMbway = findPreference<CheckBoxPreference>(getString(R.string.pref_key_enable_mbway))
        prefKeyMbwaySPGv2 = findPreference<CheckBoxPreference>(getString(R.string.pref_key_enable_mbway_spgv2))
        prefmbwayClientID = findPreference<EditTextPreference>(getString(R.string.pref_key_mbway_spgv2_client_id))
        prefmbwayToken = findPreference<EditTextPreference>(getString(R.string.pref_key_mbway_spgv2_token))
        prefMbwayTPA = findPreference<EditTextPreference>("prefTPAKey")

        // Mapeamento das chaves para as variáveis de classe
        mbwayLusopay = findPreference<CheckBoxPreference>(getString(R.string.pref_key_enable_mbway_lusopay))
        lusopayGUID = findPreference<EditTextPreference>(getString(R.string.pref_key_mbway_lusopay_guid_token))
        getGUID = findPreference<Preference>(getString(R.string.pref_key_mbway_lusopay_get_guid))

        // The listener runs before the new value is stored, so newValue is passed directly while
        // the providers' current states are read as they are.
        prefMbway?.setOnPreferenceChangeListener { _, newValue ->
            setCheckBoxes(mbwayCB = (newValue as Boolean?) == true, mbwayLusopayCB = mbwayLusopay?.isChecked?:false, mbwaySPGV2CB = prefKeyMbwaySPGv2?.isChecked?:false)

            return@setOnPreferenceChangeListener true
        }

        // Listener para SPG V2
        prefKeyMbwaySPGv2?.setOnPreferenceChangeListener { _, newValue ->
            if (mbwayLusopay?.isChecked == true) {
                // Se já estiver habilitado o Lusopay, desistimos para não bloquear os dois provedores
                return@setOnPreferenceChangeListener false
            }
            // MB WAY is passed as true because this checkbox is only enabled while MB WAY is on;
            // Lusopay is known to be unchecked after the early return above.
            setCheckBoxes(mbwayCB = true, mbwayLusopayCB = false, mbwaySPGV2CB = (newValue as Boolean?) == true)
            true
        }

        // Listener para Lusopay
        mbwayLusopay?.setOnPreferenceChangeListener { _, newValue ->
            if (prefKeyMbwaySPGv2?.isChecked == true) {
                // Se já estiver habilitado o SPG V2, desistimos para não bloquear os dois provedores
                return@setOnPreferenceChangeListener false
            }
            setCheckBoxes(mbwayCB = true, mbwayLusopayCB = (newValue as Boolean?) == true, mbwaySPGV2CB = false)
            true
        }

        val mbwayIsChecked = prefMbway?.isChecked?:false
        val mbwaySPGV2IsChecked = prefKeyMbwaySPGv2?.isChecked?:false
        val mbwayLusopayIsChecked = mbwayLusopay?.isChecked?:false
        // Applies the saved state once, so the dependent fields match it when the screen opens.
        setCheckBoxes(mbwayIsChecked, mbwayLusopayIsChecked, mbwaySPGV2IsChecked)
        // Both providers saved as checked breaks the exclusive rule, so both are cleared for the
        // user to pick one.
        if(mbwaySPGV2IsChecked && mbwayLusopayIsChecked) {
            // setChecked stores the value without calling the change listeners, so setCheckBoxes
            // is rerun by hand below with both providers false.
            prefKeyMbwaySPGv2?.setChecked(false)
            prefKeyMbwaySPGv2?.setEnabled(true)
            mbwayLusopay?.setChecked(false)
            mbwayLusopay?.setEnabled(true)
            setCheckBoxes(mbwayIsChecked, false, false)
        }
        getGUID?.setOnPreferenceClickListener { preference ->
            preference.isEnabled = false
            val context = requireContext()
            UIToolkit.showLoader(context, getString(R.string.mbway_lusopay_retrieving_guid))
            // The session database read and the repository call stay off the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                val nif = DbAdapterSessao.getCurrentUserNifInSession()
                // Chamada ao repositório
                val result = lusopayRepo.get().getUserTokenGuid(nif)
                result.fold(
                    onSuccess = { guid ->
                        launch(Dispatchers.Main) {
                            // Setting text stores the GUID under the field's key without calling a
                            // change listener.
                            lusopayGUID?.text = guid
                            UIToolkit.hideLoader()
                            Toast.makeText(requireContext(), R.string.mbway_lusopay_guid_retrieved, Toast.LENGTH_LONG).show()
                            preference.isEnabled = true
                        }
                    },
                    onFailure = { error ->
                        launch(Dispatchers.Main) {
                            UIToolkit.hideLoader()
                            // The failure's message resource is resolved to text and inserted into
                            // the error string.
                            UIToolkit.showErrorDialog(requireActivity(), message = getString(R.string.mbway_lusopay_guid_retrieve_error, error.getMessageResource().asString(requireContext())))
                            preference.isEnabled = true
                        }
                    }
                )

            }
            true
        }

    }
    /**
     * SPG v2 and the TPA field need MB WAY on and Lusopay off, and Lusopay needs MB WAY on and SPG
     * v2 off. The SPG v2 credentials and the Lusopay GUID field and button show only while their
     * provider is on. For example, (true, true, false) disables SPG v2 and TPA, hides the
     * credentials, and shows the GUID field and button.
     */
    private fun setCheckBoxes(mbwayCB: Boolean, mbwayLusopayCB: Boolean, mbwaySPGV2CB: Boolean){
        prefKeyMbwaySPGv2?.isEnabled = (mbwayCB && !mbwayLusopayCB)
        prefmbwayClientID?.isVisible = (mbwayCB && mbwaySPGV2CB)
        prefmbwayToken?.isVisible = (mbwayCB && mbwaySPGV2CB)
        prefmbwayClientID?.isEnabled = (mbwayCB && mbwaySPGV2CB)
        prefmbwayToken?.isEnabled = (mbwayCB && mbwaySPGV2CB)
        prefMbwayTPA?.isEnabled = (mbwayCB && !mbwayLusopayCB)
        mbwayLusopay?.isEnabled = (mbwayCB && !mbwaySPGV2CB)
        lusopayGUID?.isEnabled = (mbwayCB && mbwayLusopayCB)
        lusopayGUID?.isVisible = (mbwayCB && mbwayLusopayCB)

        getGUID?.isEnabled = (mbwayCB && mbwayLusopayCB)
        getGUID?.isVisible = (mbwayCB && mbwayLusopayCB)

    }
    /**
     * Set on every resume, so the hosting activity's shared toolbar shows this screen's title
     * again after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        val toolbar = this.activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)

        toolbar?.title = getString(R.string.pref_mbway)
    }

}

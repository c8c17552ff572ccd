/*
 * Drives the MPOS settings screen: it loads the preference layout, toggles the
 * connection-dependent fields, imports credentials from a JSON file and switches off the other
 * listed payment integrations when MPOS is enabled. onCreatePreferences must run first, since it
 * caches the address and device preferences that setMPOSDeviceList later toggles.
 * setMPOSDeviceList also runs again from onBluetoothEnabled. The import button opens a system file
 * chooser under REQUEST_MPOS_CREDENTIALS, and onMPOSDataFetched reads the chosen file, writes the
 * four credential keys to the preferences and offers an app restart.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.SettingsViewModel
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit

/**
 * Configuração MPOS.
 */
class MPOSSettingsFragment : AbstractSettingsFragment() {

    private val viewModel: SettingsViewModel by activityViewModels()

    /**
     * Both stay null if the XML lacks the keys, and setMPOSDeviceList then does nothing.
     */
    private var mposAddress: EditTextPreference? = null
    private var prefMPOSdev: ListPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_mpos, rootKey)
        mposAddress = findPreference("prefMPOSAddress")
        prefMPOSdev = findPreference("prefMPOSDevice")
        val prefMPOSImportJson = findPreference<Preference>("prefMPOSImportJson")
        prefMPOSImportJson?.setOnPreferenceClickListener {
            val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
            chooseFile.type = "application/*"
            val intent = Intent.createChooser(chooseFile, "Credenciais")
            startActivityForResult(intent, REQUEST_MPOS_CREDENTIALS)
            true
        }

        setMPOSDeviceList()

        // Only a switch to true has side effects: the nine payment integration flags below are
        // cleared, so MPOS is the only one of them left on. Switching off leaves them untouched.
        findPreference<Preference>(getString(R.string.prefMPOSEnable))?.setOnPreferenceChangeListener { _, newValue ->
            if (newValue == true) {
                val prefs = getPrefs().edit()
                prefs.putBoolean(getString(R.string.pref_key_sibs_smart_pos_enabled), false)
                prefs.putBoolean(getString(R.string.pref_key_mypos_enabled), false)
                prefs.putBoolean(getString(R.string.pref_key_viva_wallet_enabled), false)
                prefs.putBoolean(getString(R.string.pref_key_torvemex_enabled), false)
                prefs.putBoolean(getString(R.string.pref_key_paytef_enabled), false)
                prefs.putBoolean(getString(R.string.pref_key_comercia_payments_enabled), false)
                prefs.putBoolean(getString(R.string.pref_key_altice_pay_enabled), false)
                prefs.putBoolean(getString(R.string.pref_key_teya_braveno_enabled), false)
                prefs.putBoolean(getString(R.string.pref_key_solralio_payments_enabled), false)
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so onSettingChanged already sees the cleared flags.
                prefs.apply() // Salvam
                viewModel.onSettingChanged()
            }
            // Returning true lets the preference store its own new value as well.
            true
        }

    }

    override fun onResume() {
        super.onResume()
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.let {
            it.title = getString(R.string.pref_mpos_category)
        }
    }

    private fun setMPOSDeviceList() {
        if (mposAddress == null || prefMPOSdev == null) return
        // Connection "0" (also the default) enables only the address field and "1" only the device
        // list; any other value disables both.
        val connection = getPrefs().getString("prefMPOSConnection", "0") ?: "0"
        if (connection == "1") {
            // Entries are refreshed only on the Bluetooth path. Index 0 supplies the shown names
            // and index 1 the stored values, and getOrNull leaves either null when the result is
            // shorter.
            val btDevs = getBtNamesAddresses("Spire")
            prefMPOSdev!!.entries = btDevs.getOrNull(0)
            prefMPOSdev!!.entryValues = btDevs.getOrNull(1)
        }
        mposAddress!!.isEnabled = connection == "0"
        prefMPOSdev!!.isEnabled = connection == "1"
    }

    /**
     * Bluetooth enabled
     *
     * @param enabled se foi activado
     */
    override fun onBluetoothEnabled(enabled: Boolean) {
        // Rebuilds the list whatever the enabled flag is.
        setMPOSDeviceList()
    }

    /**
     * Importa as credenciais MPOS do ficheiro JSON selecionado
     *
     * @param data dados
     */
    override fun onMPOSDataFetched(data: Intent) {
        try {
            val uri: Uri = Uri.parse(data.dataString)
            val sb = StringBuilder()
            requireActivity().contentResolver.openInputStream(uri)
                .use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream)).use { br ->
                        var line: String?
                        while (br.readLine().also { line = it } != null) {
                            // Lines are rejoined with newlines so the whole file reaches the JSON
                            // parser.
                            sb.append(line).append("\n")
                        }
                    }
                }

            // Ler as configurações como JSONObject
            val settings = JSONObject(sb.toString())
            // One known key is enough, and each missing key keeps its stored value. For example, a
            // file with only terminalId "T1" changes the terminal id and rewrites the other three
            // unchanged.
            if (settings.has("merchantId") || settings.has("terminalId") || settings.has("merchantAuthId") || settings.has("merchantAuthKey")) {
                val merchantId = settings.optString("merchantId", getPrefs().getString("prefMPOSMerchantId", "") ?: "")
                val terminalId = settings.optString("terminalId", getPrefs().getString("prefMPOSTerminalId", "") ?: "")
                val authId = settings.optString("merchantAuthId", getPrefs().getString("prefMPOSAuthId", "") ?: "")
                val authKey = settings.optString("merchantAuthKey", getPrefs().getString("prefMPOSAuthKey", "") ?: "")
                val prefs = getPrefs().edit()
                prefs.putString("prefMPOSMerchantId", merchantId)
                prefs.putString("prefMPOSTerminalId", terminalId)
                prefs.putString("prefMPOSAuthId", authId)
                prefs.putString("prefMPOSAuthKey", authKey)
                prefs.apply()

                Toast.makeText(activity, getString(R.string.mpos_import_success), Toast.LENGTH_SHORT).show()
                // The reboot runs only from the dialog's confirm action; cancelling keeps the app
                // running with the new values already saved.
                UIToolkit.showDialog(requireActivity(), DialogType.QUESTION,
                        R.string.pref_restartAppTitle, R.string.pref_restartAppMsg, R.string.pref_restartAppBtn, R.string.cancel) {
                    ZSPosMobile.reboot(requireContext())
                }
            } else {
                // A valid JSON object with none of the four keys leaves the preferences untouched.
                Toast.makeText(activity, getString(R.string.mpos_import_failed), Toast.LENGTH_SHORT).show()
            }

        } catch (ex: Exception) {
            // Covers any failure in opening, reading or parsing, including a missing data URI or
            // invalid JSON.
            Logger.e(ex)
            Toast.makeText(activity, getString(R.string.mpos_import_failed) + " " + ex.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }

}

/*
 * Shows the Viva Wallet integration settings screen and reacts to changes made there. When the
 * enable box is ticked, it checks that the Viva Wallet app is installed, writes printer defaults
 * for this device, and clears the enable flags of the other payment integrations. The ISV
 * credential fields follow the ISV checkbox. A button gathers the stored receipt options and sends
 * them to Viva Wallet, and the result arrives in onActivityResult under the request code defined
 * in the companion object.
 */
package pt.dorririx.zsposmobile.activities.settings.integracoes

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.activityViewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager

import com.google.android.material.appbar.MaterialToolbar

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment
import pt.dorririx.zsposmobile.activities.settings.SettingsViewModel
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWallet
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWalletPrinterConfig

class VivaWalletSettingsFragment : EdgeToEdgePreferenceFragment() {

    /**
     * Lazy, because requireActivity throws until the fragment is attached; the first access
     * happens in setupLayout, which runs from onCreatePreferences.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireActivity()) }

    /**
     * Scoped to the host activity, so onSettingChanged reaches the same SettingsViewModel instance
     * that the activity and its other settings fragments get.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_integrations_vivawallet, rootKey)
        setupLayout()
    }

    private fun setupLayout() {
        // findPreference returns null when the key is missing from the XML, which is why every use
        // below goes through a safe call.
        val vivaWalletEnableCheckBox = findPreference<CheckBoxPreference>(getString(R.string.pref_key_viva_wallet_enabled))

        // In demo mode the box is forced off and false is stored. The early return means none of
        // the listeners below are attached, and the ISV fields keep their enabled state from the
        // XML.
        if (Global.getInstance().demoMode) {
            vivaWalletEnableCheckBox?.isEnabled = false
            vivaWalletEnableCheckBox?.isChecked = false
            val editor = prefs.edit()
            editor.putBoolean(getString(R.string.pref_key_viva_wallet_enabled), false)
            editor.apply()
            return
        }

        // Returning false vetoes the change, so the box stays unchecked. Unchecking always returns
        // true and touches no other setting.
        vivaWalletEnableCheckBox?.setOnPreferenceChangeListener { _, newValue ->
            if (newValue == true) {
                // The lambda given to the error dialog is what calls
                // installVivaWalletFromPlayStore.
                if (!VivaWallet.isVivaWalletAppInstalled(activity)) {
                    UIToolkit.showErrorDialog(requireActivity(), message = R.string.viva_wallet_not_found) {
                        VivaWallet.installVivaWalletFromPlayStore(activity)
                    }
                    return@setOnPreferenceChangeListener false
                } else {
                    // These writes happen before the checkbox stores its own new value, which the
                    // preference framework saves only after this listener returns true.
                    enablePrinter()
                    unselectOthers()
                }
            }
            true
        }

        val isvClientIdPreference = findPreference<Preference>(getString(R.string.pref_key_viva_wallet_isv_client_id))
        val isvClientSecretPreference = findPreference<Preference>(getString(R.string.pref_key_viva_wallet_isv_client_secret))
        val isvSourceCodePreference = findPreference<Preference>(getString(R.string.pref_key_viva_wallet_isv_source_code))
        val useIsvVivaWallet = findPreference<CheckBoxPreference>(getString(R.string.pref_key_use_isv_viva_wallet))
        // Any value that is not a Boolean counts as false and disables the three ISV fields.
        useIsvVivaWallet?.setOnPreferenceChangeListener { _, newValue ->
            val use = (newValue is Boolean && newValue)
            isvClientIdPreference?.isEnabled = use
            isvClientSecretPreference?.isEnabled = use
            isvSourceCodePreference?.isEnabled = use
            true
        }
        // The listener fires only on user changes, so the initial enabled state comes from the
        // stored value, with the boolean resource as the fallback when nothing is stored.
        val defaultUseIsv = resources.getBoolean(R.bool.default_pref_use_isv_viva_wallet)
        val useIsv = prefs.getBoolean(getString(R.string.pref_key_use_isv_viva_wallet), defaultUseIsv)
        isvClientIdPreference?.isEnabled = useIsv
        isvClientSecretPreference?.isEnabled = useIsv
        isvSourceCodePreference?.isEnabled = useIsv

        // Reads the current receipt options at click time, so the values sent are whatever is
        // stored at that moment. Each read falls back to a resource default except
        // isBarcodeEnabled, which falls back to false.
        findPreference<Preference>(getString(R.string.pref_key_vivawallet_send_print_config))
                ?.setOnPreferenceClickListener {

                    val isBusinessDescription = prefs.getBoolean(getString(R.string.pref_key_vivawallet_businessDescriptionEnabled), resources.getBoolean(R.bool.pref_default_vivawallet_print_business_description))
                    val businessDescriptionType = prefs.getString(getString(R.string.pref_key_vivawallet_businessDescriptionType), getString(R.string.pref_default_vivawallet_business_name))
                            ?: getString(R.string.pref_default_vivawallet_business_name)
                    val isPrintAddressOnReceipt = prefs.getBoolean(getString(R.string.pref_key_vivawallet_printAddressOnReceipt), resources.getBoolean(R.bool.pref_default_vivawallet_print_address_on_receipt))
                    val printLogoOnMerchantReceipt = prefs.getBoolean(getString(R.string.pref_key_vivawallet_printLogoOnMerchantReceipt), resources.getBoolean(R.bool.pref_default_vivawallet_print_logo_on_merchant_receipt))
                    val printVATOnMerchantReceipt = prefs.getBoolean(getString(R.string.pref_key_vivawallet_printVATOnMerchantReceipt), resources.getBoolean(R.bool.pref_default_vivawallet_print_vat_on_merchant_receipt))
                    val isBarcodeEnabled = prefs.getBoolean(getString(R.string.pref_key_vivawallet_isBarcodeEnabled), false)
                    val isMerchantReceiptEnabled = prefs.getBoolean(getString(R.string.pref_key_vivawallet_isMerchantReceiptEnabled), resources.getBoolean(R.bool.pref_default_vivawallet_print_merchant_receipt))
                    val isCustomerReceiptEnabled = prefs.getBoolean(getString(R.string.pref_key_vivawallet_isCustomerReceiptEnabled), resources.getBoolean(R.bool.pref_default_vivawallet_print_customer_receipt))

                    // The arguments are positional and do not follow the read order:
                    // isPrintAddressOnReceipt is passed sixth, after isBarcodeEnabled.
                    val config = VivaWalletPrinterConfig(isBusinessDescription, businessDescriptionType, printLogoOnMerchantReceipt, printVATOnMerchantReceipt, isBarcodeEnabled, isPrintAddressOnReceipt, isMerchantReceiptEnabled, isCustomerReceiptEnabled)
                    // The outcome comes back asynchronously through onActivityResult with
                    // KEY_ACTIVITY_RESULT_PRINT_CONFIG.
                    VivaWallet.updatePrintingSettings(this, KEY_ACTIVITY_RESULT_PRINT_CONFIG, config)
                    true
                }
    }

    override fun onResume() {
        super.onResume()

        // If the host activity has no view with this id, the title is left unchanged.
        val toolbar = this.activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)
        toolbar?.title = getString(R.string.configs_vivawallet)
    }

    /**
     * Turns off every other listed payment integration flag, so that Viva Wallet is the only one
     * left on. The edits are written with apply, meaning asynchronously, and the view model is
     * notified right after.
     */
    private fun unselectOthers() {
        val editor = prefs.edit()
        editor.putBoolean(getString(R.string.pref_key_sibs_smart_pos_enabled), false)
        editor.putBoolean(getString(R.string.prefMPOSEnable), false)
        editor.putBoolean(getString(R.string.pref_key_mypos_enabled), false)
        editor.putBoolean(getString(R.string.pref_key_torvemex_enabled), false)
        editor.putBoolean(getString(R.string.pref_key_paytef_enabled), false)
        editor.putBoolean(getString(R.string.pref_key_comercia_payments_enabled), false)
        editor.putBoolean(getString(R.string.pref_key_altice_pay_enabled), false)
        editor.putBoolean(getString(R.string.pref_key_teya_braveno_enabled), false)
        editor.apply()
        viewModel.onSettingChanged()
    }

    /**
     * Runs each time Viva Wallet is enabled and overwrites any printer values the user set
     * earlier.
     */
    private fun enablePrinter() {
        var isPaypdaAzul = false
        try {
            // If reading the model throws, the exception is swallowed and the default printer
            // branch is used.
            isPaypdaAzul = "CS20" == Build.MODEL
        } catch (e: Exception) {
            // ignore
        }
        // set defaults
        if (isPaypdaAzul) {
            val editor = prefs.edit()
            editor.putString(getString(R.string.pref_key_print_interface), "22")
            editor.putString(getString(R.string.pref_key_max_chars_line), "30")
            // This key is a literal string, not a resource string, so renaming the resource keys
            // will not update it.
            editor.putString("prefPrintPortSpeed", "0")
            // Only the CS20 branch writes the QR settings; the other branch leaves them untouched.
            editor.putString(getString(R.string.pref_key_qr_pixel_size), "7")
            editor.putString(getString(R.string.prefKeyQrMethod), "1")
            editor.apply()
        } else {
            val editor = prefs.edit()
            editor.putString(getString(R.string.pref_key_print_interface), "14")
            editor.putString(getString(R.string.pref_key_max_chars_line), "32")
            editor.putString("prefPrintPortSpeed", "0")
            editor.apply()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the print-config request code is handled; any other code is passed to super and
        // then ignored.
        when (requestCode) {
            KEY_ACTIVITY_RESULT_PRINT_CONFIG -> {
                // Every result other than RESULT_OK, including a user cancel, shows the error
                // dialog.
                if (resultCode == Activity.RESULT_OK) {
                    UIToolkit.showDialog(requireActivity(), DialogType.SUCCESS, R.string.info, R.string.print_config_ok)
                } else {
                    UIToolkit.showErrorDialog(requireActivity(), message = R.string.error_print_config)
                }
            }
        }
    }

    companion object {
        /**
         * Request code shared by updatePrintingSettings and onActivityResult; it must not collide
         * with any other request code this fragment uses.
         */
        const val KEY_ACTIVITY_RESULT_PRINT_CONFIG = 14
    }
}

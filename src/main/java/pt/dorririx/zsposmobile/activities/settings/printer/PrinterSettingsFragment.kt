/*
 * Drives the printer settings screen: it binds the preferences declared in the printer XML, keeps
 * their summaries and visibility in step with the stored values, and applies per-model defaults
 * when the print interface changes. Picking an interface runs refreshPrintOptionsForType, which
 * hides every top-level preference, re-shows those that fit the interface code and the store's
 * country, and then calls refreshUi to rebuild the device list from attached USB devices or from
 * getBtNamesAddresses. Model helpers write both the preference widgets and SharedPreferences,
 * mostly through setupPrinterSettings. A USB receiver, registered in onResume and removed in
 * onPause, rebuilds the device list on attach and detach. Two dialogs let the user type a network
 * printer address or save the current settings as a printer profile.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference

import com.google.android.material.appbar.MaterialToolbar

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterProfile
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterProfiles
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.T9BTPrinterHelper
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.rules.ATDates
import pt.dorririx.zsposmobile.ui.IPEditText

/**
 * Preference screen for printing. It relies on prefs, checkBTEnabled, getBtNamesAddresses,
 * saveProfile and onBluetoothEnabled from AbstractSettingsFragment, and on SharedPreferences
 * holding each value as a string, including numbers.
 */
class PrinterSettingsFragment : AbstractSettingsFragment() {

    /**
     * Each field is looked up once in bindPreferencesFromLayout and stays null when the XML has no
     * preference under that key, so every use goes through a safe call and then does nothing.
     */
    private var prefPrintInterface: ListPreference? = null
    private var prefPrintDevice: ListPreference? = null
    private var prefUsbScreen: Preference? = null
    private var prefTcpPrintIP: Preference? = null
    private var prefSerialScreen: Preference? = null
    private var prefScreenESCPOSCoffee: Preference? = null

    private var prefEnableCut: CheckBoxPreference? = null
    private var prefCutCommand: EditTextPreference? = null
    private var prefLinesBeforeCut: EditTextPreference? = null
    private var prefMaxChars: EditTextPreference? = null
    private var prefPortSpeed: ListPreference? = null
    private var prefPrintTestConfig: Preference? = null
    private var prefPrintTone: ListPreference? = null
    private var prefQRPixelSize: EditTextPreference? = null

    private var prefQrCreationMethod: ListPreference? = null

    private var prefEnablePrintQRCode: CheckBoxPreference? = null
    private var prefKeyZonerichCompat: CheckBoxPreference? = null
    private var prefPrintWidth: EditTextPreference? = null
    private var prefMiniPrintTest: Preference? = null
    private var prefKeyPrintStoreInOrder: CheckBoxPreference? = null
    private var prefKeyOrderNumberSeparator: EditTextPreference? = null
    private var prefKeyOrderNumberDigits: EditTextPreference? = null
    private var prefSaveAsProfile: Preference? = null
    private var prefLocalPrinter: Preference? = null

    companion object {
        /**
         * These are the action strings of the platform USB attach and detach broadcasts;
         * setUsbBroadcastReceiver filters on them and usbReceiver compares against them.
         */
        const val ACTION_USB_ATTACHED = "android.hardware.usb.action.USB_DEVICE_ATTACHED"
        const val ACTION_USB_DETACHED = "android.hardware.usb.action.USB_DEVICE_DETACHED"
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The XML has to be inflated first, because every findPreference call in the binding step
        // searches this hierarchy.
        addPreferencesFromResource(R.xml.settings_printer)
        bindPreferencesFromLayout()
    }

    override fun onResume() {
        super.onResume()
        // Registration happens on each resume and is undone in onPause, so device-list refreshes
        // from USB events only run while the screen is in front.
        setUsbBroadcastReceiver()

        // Atualiza o título da Toolbar com o título desta aba
        val tb = activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)
        tb?.title = getString(R.string.pref_printing)
    }

    /**
     * Looks up every preference, wires the click and change listeners, and sets the first
     * summaries and visibility from stored values. The listeners depend on the fields being set,
     * so the lookups come first.
     */
    private fun bindPreferencesFromLayout() {
        // Preferências
        prefPrintInterface = findPreference(getString(R.string.pref_key_print_interface))
        prefPrintDevice = findPreference(getString(R.string.pref_key_print_device))
        prefUsbScreen = findPreference(getString(R.string.preferenceScreenUsb))
        prefTcpPrintIP = findPreference(getString(R.string.pref_key_tcp_print_ip))
        prefSerialScreen = findPreference(getString(R.string.prefScreenSerialPort))
        prefScreenESCPOSCoffee = findPreference(getString(R.string.prefScreenEscPosCoffee))

        prefEnableCut = findPreference("prefPrintCut")
        prefCutCommand = findPreference("prefPaperCutCMD")
        prefLinesBeforeCut = findPreference("prefPrintLinesBeforeCut")
        prefMaxChars = findPreference(getString(R.string.pref_key_max_chars_line))
        prefPortSpeed = findPreference("prefPrintPortSpeed")
        prefPrintTestConfig = findPreference("prefPrintTestConfig")
        prefPrintTone = findPreference(getString(R.string.pref_key_printer_tone))
        prefQRPixelSize = findPreference(getString(R.string.pref_key_qr_pixel_size))

        prefQrCreationMethod = findPreference(getString(R.string.prefKeyQrMethod))
        prefEnablePrintQRCode = findPreference(getString(R.string.pref_key_print_qr_code))
        prefKeyZonerichCompat = findPreference(getString(R.string.prefKeyZonerichCompat))
        prefPrintWidth = findPreference("prefPrintWidth")
        prefMiniPrintTest = findPreference("prefMiniPrintTest")

        prefKeyPrintStoreInOrder = findPreference(getString(R.string.prefKeyPrintStoreInOrder))
        prefKeyOrderNumberSeparator = findPreference(getString(R.string.prefKeyOrderNumberSeparator))
        prefKeyOrderNumberDigits = findPreference(getString(R.string.prefKeyOrderNumberDigits))
        prefSaveAsProfile = findPreference("prefSaveAsProfile")
        prefLocalPrinter = findPreference(getString(R.string.prefKeyLocalPrinter))

        // The local printer option is never shown here; refreshPrintOptionsForType hides it again
        // on every refresh.
        prefLocalPrinter?.isVisible = false

        prefSaveAsProfile?.setOnPreferenceClickListener {
            showSaveProfileDialog()
            true
        }

        // Setup the print test button
        prefPrintTestConfig?.setOnPreferenceClickListener {
            printTest()
            true
        }

        prefMiniPrintTest?.setOnPreferenceClickListener {
            miniPrintTest()
            true
        }

        // The store is read once and captured by the interface change listener below, so the
        // country checks use this snapshot for as long as the screen is open.
        val store = DbAdapterStore.getStore()

        // Handle QR Pixel Size preference
        if (store?.isPortugal() == true) {
            // Portuguese stores get the QR size summary, the QR toggle and the date-driven
            // mandatory QR rules; Spanish stores tie the QR options to the ticket flag; every
            // other store hides all QR options.
            val pixelSize = prefs.getString(getString(R.string.pref_key_qr_pixel_size), getString(R.string.prefDefaultQRPixelSize))

            prefQRPixelSize?.summary = getString(R.string.pref_print_prefQRPixelSize) + ": " + pixelSize

            // Accepts only a positive whole number. Text that does not parse becomes 0 and is
            // rejected, so "0" or "" leaves the stored size unchanged, while "6" is stored and
            // shown as the summary.
            prefQRPixelSize?.setOnPreferenceChangeListener { _, newValue ->
                var value: Int = 0
                value = newValue.toString().toIntOrNull()?:0

                if (value > 0) {
                    prefQRPixelSize?.setSummary(getString(R.string.pref_print_prefQRPixelSize) + ": " + newValue)
                    return@setOnPreferenceChangeListener true
                }

                return@setOnPreferenceChangeListener value > 0
            }
            prefQRPixelSize?.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }

            // Runs before the toggle's summary is built, because it may rewrite the stored QR flag
            // that the next line reads.
            checkMandatoryQRCodePrinting()

            val qrPrintEnabled = prefs.getBoolean(getString(R.string.pref_key_print_qr_code), resources.getBoolean(R.bool.default_pref_print_qr_code))

            var qrPrintEnabledText = if (qrPrintEnabled) "ativada" else "desativada"
            prefEnablePrintQRCode?.summary = getString(R.string.pref_print_qr_code_summary) + " " + qrPrintEnabledText

            // The listener runs before the new value is saved, so the summary is built from
            // newValue; anything that is not true counts as off and shows "desativada".
            prefEnablePrintQRCode?.setOnPreferenceChangeListener { _, newValue ->
                qrPrintEnabledText = "ativada"
                if ((newValue as? Boolean) != true) qrPrintEnabledText = "desativada"
                prefEnablePrintQRCode?.summary = getString(R.string.pref_print_qr_code_summary) + " " + qrPrintEnabledText
                true
            }
        } else if (store?.isSpain() == true) {
            // The QR size and method follow the stored ticket flag, which defaults to false, so
            // both stay hidden until that flag has been saved as true.
            val qrEnabled = prefs.getBoolean(getString(R.string.pref_key_enable_ticket_bai), false)
            prefQRPixelSize?.isVisible = qrEnabled
            prefQrCreationMethod?.isVisible = qrEnabled
        } else {
            prefEnablePrintQRCode?.isVisible = false
            prefQRPixelSize?.isVisible = false
            prefQrCreationMethod?.isVisible = false
        }

        updatePrintInterfaceSummary()

        // A change listener runs before the new value is stored, so the new code is passed on to
        // the summary and refresh helpers explicitly; reading prefs here would still give the old
        // interface.
        prefPrintInterface?.setOnPreferenceChangeListener { _, newValue ->
            // Update the summary immediately when the value changes
            updatePrintInterfaceSummary(newValue.toString())

            val printType = newValue as String?
            refreshPrintOptionsForType(printType, store)

            // A null or non-numeric value falls back to the DISABLED code. For example "abc" and
            // null both give DISABLED, which leaves the tone option disabled.
            val printDevice = (printType ?: PrintDevice.DISABLED.code.toString()).toIntOrNull()?:PrintDevice.DISABLED.code
            // The when has no else and is used as a value, so it must name every PrintDevice; a
            // new device needs a branch here. Each branch applies that model's defaults and
            // returns whether the print tone option is enabled, for example true for
            // SIBS_SMART_POS and false for MYPOS.
            var enabled = when(PrintDevice.fromIntCode(printDevice)) {
                PrintDevice.DISABLED -> false
                PrintDevice.USB -> false
                PrintDevice.Bluetooth -> false
                PrintDevice.Wifi -> false
                PrintDevice.PDF -> false
                PrintDevice.SUNMI -> false
                PrintDevice.TS_7002 -> false
                PrintDevice.SERIAL -> false
                PrintDevice.WEIPOS -> false
                PrintDevice.WINTEC_A9 -> false
                PrintDevice.SPRT_T9_BT -> false
                PrintDevice.ESCPOS_COFFEE -> false
                PrintDevice.STONE_DEEPLINK_PRINTER -> false
                PrintDevice.CLOUD_PRINT -> false
                PrintDevice.SITTEN_ZONERICH -> false
                PrintDevice.INGENICO_A8 -> false
                PrintDevice.RONGTA_AP02 -> {setupRongtaAP02Printer(); false}
                PrintDevice.MYPOS -> {setupMyPosPrinter(); false}
                PrintDevice.SIBS_SMART_POS -> {setupSibsSmartPosPrinter(); true}
                // Writes the defaults inline rather than through setupPrinterSettings: 32
                // characters per line, port speed "0" and QR pixel size 8, each stored directly in
                // prefs and shown in the summaries; cutting and the QR method are not touched.
                PrintDevice.PAX_VIVAWALLET -> {
                    // Set defaults
                    prefs.edit {
                        putString(getString(R.string.pref_key_max_chars_line), (32).toString())
                    }

                    prefMaxChars?.summary = getString(R.string.pref_print_maxcharslines_summary) + " " + getString(R.string.Current) + " : " + "32"

                    prefPortSpeed?.setValue("0")
                    prefs.edit {
                        putString("prefPrintPortSpeed", "0")
                    }

                    // Save QR PIXEL Size 8
                    prefQRPixelSize?.setSummary(getString(R.string.pref_print_prefQRPixelSize) + ": " + "8")
                    prefQRPixelSize?.setText("8")
                    prefs.edit {
                        putString(getString(R.string.pref_key_qr_pixel_size), "8")
                    }
                    true
                }
                PrintDevice.WOOSIM_BT -> {setupWoosimBTPrinter(); false}
                PrintDevice.SITTEN_ZQ_M2 -> {setupSittenZQM2();false}
                PrintDevice.ZEBRA_ZQ520 -> {setupZebraZQ520Printer(); false}
                PrintDevice.SUNMI_V2S -> {setupSunmiV2sPrinter(); false}
                PrintDevice.CIONTEK_CS30 -> {setupCionTekCS30Printer(); false}
                PrintDevice.CASTLES_SATURN1000_SIBS -> {setupCastlesPrinter(); false}
                PrintDevice.CASTLES_SATURN1000_SDK -> {setupCastlesPrinter(); true}
                PrintDevice.ITOS_CM35 -> {setupItosCM355Printer(); true}
                PrintDevice.ZEBRA_RW420 -> {setupZebraRW420Printer(); false}
                PrintDevice.TS_A2128 -> {setupTSA2128Printer(); false}
                PrintDevice.ZEBRA_ZQ220_PLUS_CPCL -> {setupZebraZQ220PlusCPCL(); false}
                PrintDevice.ZEBRA_ZQ220_PLUS_LINE_PRINT -> {setupZebraZQ220PlusLinePrint(); false}
                PrintDevice.HPRT_HM_Z3 -> {setupHPRTHMZ3Printer(); false}
                PrintDevice.SOLRALIO_T650C -> {setupSolralioT650CPrinter(); false}
                PrintDevice.INGENICO_DX8000 -> {setupIngenicoDX8000Printer(); true}
                PrintDevice.NEWLAND_N910_PRO_SDK -> {setupNewlandPrinter(); false}
                PrintDevice.NEWLAND_N910_PRO_BLUETOOTH -> {setupNewlandBTPrinter(); false}
                PrintDevice.IMIN_FALCON_1 -> { setupIminPrinter(); false}
                PrintDevice.SUNMI_V3_MIX -> {setupSunmiV3MixPrinter(); false}
                PrintDevice.SUNMI_D3_MINI -> {setupSunmiD3MiniPrinter(); false}
                PrintDevice.GO_INFINITY -> {setupGoInfinityPrinter();false}
            }
            prefPrintTone?.isEnabled = enabled

            true
        }

        // Before the device list is used on a Bluetooth interface, checkBTEnabled is called; the
        // interface code is read from prefs with DISABLED as the fallback for a missing or
        // non-numeric value.
        prefPrintDevice?.setOnPreferenceClickListener {
            val printInterface = prefs.getString(getString(R.string.pref_key_print_interface), PrintDevice.DISABLED.code.toString()) ?: PrintDevice.DISABLED.code.toString()
            val ifaceValue= printInterface.toIntOrNull()?:PrintDevice.DISABLED.code

            if (PrintDevice.fromIntCode(ifaceValue).isBluetooth()) {
                checkBTEnabled()
            }
            true
        }

        // Looks up the display label that matches the chosen value and saves it as
        // prefBTDeviceName, which refreshUi shows as the device summary. For example, values
        // ["AA","BB"] with labels ["P1","P2"] and a choice of "BB" store "P2"; if nothing matches,
        // no name is written.
        prefPrintDevice?.setOnPreferenceChangeListener { _, newValue ->
            val entryValues = prefPrintDevice?.entryValues
            val entries = prefPrintDevice?.entries

            if (entryValues != null && entries != null) {
                var deviceName: String = ""
                for (i in entryValues.indices) {
                   val key =  entryValues[i].toString()
                    if (key == newValue) {
                        for (j in entries.indices) {
                           if (j == i) {
                               deviceName = entries[j].toString()
                           }
                        }
                    }
                }

                if (deviceName.isNotEmpty()) {
                    prefs.edit {
                        putString("prefBTDeviceName", deviceName)
                    }
                }
            }

            // This listener changes the device, not the interface, so the stored interface code is
            // current here and can be read from prefs.
            val printDevice = prefs.getString(getString(R.string.pref_key_print_interface),"-1")

            refreshUi()

            // Any open connection held by T9BTPrinterHelper is closed on every device change,
            // whatever the interface; only interface code "12" then opens a new one to the chosen
            // address.
            T9BTPrinterHelper.onExit()

            if (printDevice == "12") {
                val printerDeviceAddress = newValue as String
                startT9BTConnection(printerDeviceAddress)
            }
            true
        }

        prefLinesBeforeCut?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        // The summary shows the stored value, or "5" when nothing has been saved yet.
        prefLinesBeforeCut?.summary = resources.getString(R.string.pref_print_linesbeforecut_summary) + " " + getString(R.string.Current) + " : " + prefs.getString("prefPrintLinesBeforeCut", "5")

        // Accepts zero or more lines. Input that does not parse is counted as 0 and so is
        // accepted, while a negative number is rejected and keeps the old value.
        prefLinesBeforeCut?.setOnPreferenceChangeListener { _, newValue ->
            val linesBeforeCut = newValue?.toString()?.toIntOrNull() ?: 0

            if (linesBeforeCut >= 0) {
                prefLinesBeforeCut?.summary = getString(R.string.pref_print_linesbeforecut_summary) + " " + getString(R.string.Current) + " : " + linesBeforeCut
                return@setOnPreferenceChangeListener true
            }
            return@setOnPreferenceChangeListener false
        }
        prefMaxChars?.setOnBindEditTextListener { editText ->
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        // The summary shows the stored value, or "40" when nothing has been saved.
        prefMaxChars?.summary = resources.getString(R.string.pref_print_maxcharslines_summary) + " " + getString(R.string.Current) + " : " + prefs.getString(getString(R.string.pref_key_max_chars_line), "40")
        // Only a positive count is accepted; 0 or unparsable input is rejected and the summary
        // keeps the previous number.
        prefMaxChars?.setOnPreferenceChangeListener { _, newValue ->
            val maxCharsLine = newValue?.toString()?.toIntOrNull() ?:  0
            if (maxCharsLine > 0) {
                prefMaxChars?.summary = getString(R.string.pref_print_maxcharslines_summary) + " " + getString(R.string.Current) + " : " + maxCharsLine
                return@setOnPreferenceChangeListener true
            }
            return@setOnPreferenceChangeListener maxCharsLine > 0
        }

        // The current tone is shown from prefs, falling back to the default tone string resource.
        prefPrintTone?.summary = getString(R.string.pref_print_tone_summary) + " " + getString(R.string.Current) + " : " + prefs.getString(getString(R.string.pref_key_printer_tone), getString(R.string.pref_default_print_tone))

        prefPrintTone?.setOnPreferenceChangeListener { _, newValue  ->
            prefPrintTone?.summary = getString(R.string.pref_print_tone_summary) + " " + getString(R.string.Current) + " : " + newValue
            true
        }

        prefTcpPrintIP?.setOnPreferenceClickListener {
            showConfigPrinterIPDialog()
            true
        }

        // Builds the IP summary from the stored address before the user opens the dialog.
        updatePrefPrinterIPSummary()

        // Initial setup based on current settings
        refreshPrintOptionsForType(store = store)

        // Called after the refresh so the tone option's enabled state comes from the stored
        // interface and device checks rather than from the interface listener's per-model value.
        updatePrintTone()

        prefKeyOrderNumberDigits?.setOnBindEditTextListener { it.inputType = InputType.TYPE_CLASS_NUMBER }

        // Accepts 1 to 5 digits. For example "3" is stored, while "0", "6" or an empty field shows
        // a toast and leaves the old value.
        prefKeyOrderNumberDigits?.setOnPreferenceChangeListener { _, newValue ->
            val digits = newValue.toString().toIntOrNull() ?: 0
            if (digits !in 1..5) {
                Toast.makeText(context, R.string.invalid_number, Toast.LENGTH_SHORT).show()
                false
            } else {
                true
            }
        }

        // The separator option is shown and enabled only while store printing is ticked; a value
        // that is not a Boolean counts as unticked.
        prefKeyPrintStoreInOrder?.setOnPreferenceChangeListener { _, newValue ->
            prefKeyOrderNumberSeparator?.isEnabled = (newValue as? Boolean) ?: false
            prefKeyOrderNumberSeparator?.isVisible = (newValue as? Boolean) ?: false
            true
        }
    }

    /**
     * Offers a spinner whose first item creates a new profile and whose other items overwrite an
     * existing one, plus a name field. Saving runs saveProfile on the IO dispatcher in the
     * fragment's lifecycleScope, so the work is tied to this fragment's lifecycle.
     */
    private fun showSaveProfileDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_save_profile, null)
        val editText = dialogView.findViewById<EditText>(R.id.profile_name_input)
        val errorMessage = dialogView.findViewById<TextView>(R.id.error_message)
        val saveButton = dialogView.findViewById<Button>(R.id.save_button)
        val cancelButton = dialogView.findViewById<Button>(R.id.cancel_button)
        val profilesSpinner = dialogView.findViewById<AppCompatSpinner>(R.id.profiles_spinner)

        var existingProfile: PrinterProfile? = null
        val existingProfiles = DbAdapterPrinterProfiles.all
        // Spinner positions are offset by one from existingProfiles because of the leading "new"
        // item; a profile with id 3 and name Bar is listed as "3 - Bar (" followed by its printer
        // type's device name and ")".
        val spinnerItems = listOf(getString(R.string.new_perfil)) + existingProfiles.map { "${it.id} - ${it.name} (${it.printerType.deviceName})" }

        // Setup spinner
        val spinnerAdapter = ArrayAdapter(requireContext(), R.layout.spinner_dropdown_white, spinnerItems)
        profilesSpinner?.adapter = spinnerAdapter

        // Spinner selection listener: the first entry creates a new profile, the others overwrite an existing one
        profilesSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    existingProfile = null
                    editText.setText("")
                } else {
                    // Position 1 maps to existingProfiles[0], and so on. Its name is placed in the
                    // field so it can be kept or edited.
                    existingProfile = existingProfiles[position - 1]
                    editText.setText(existingProfile?.name)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

        saveButton.setOnClickListener {
            val profileName = editText.text.toString().trim()
            // An empty name is refused only when creating a new profile; when overwriting, the
            // trimmed text, empty or not, is passed to saveProfile together with the chosen
            // profile.
            if (profileName.isEmpty() && existingProfile == null) {
                errorMessage.visibility = View.VISIBLE
                return@setOnClickListener
            }

            errorMessage.visibility = View.GONE
            dialog.dismiss()
            // The dialog is dismissed before the save starts, so no result from saveProfile is
            // shown in it.
            lifecycleScope.launch(Dispatchers.IO) {
                saveProfile(this@PrinterSettingsFragment, existingProfile, profileName)
            }
        }

        cancelButton.setOnClickListener { dialog.dismiss() }

        dialog.setOnShowListener {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.show()
    }

    /**
     * Model defaults: 48 characters per line, QR pixel size 2 with the T9 method, no cut and 2
     * feed lines.
     */
    private fun setupGoInfinityPrinter() {
        setupPrinterSettings(
            maxCharsPerLine = 48,
            qrPixelSize = 2,
            qrCreationMethod = QRCodeMethod.T9,
            shouldCut = false,
            linesBeforeCut = 2,
        )
    }

    /**
     * Model defaults: 48 characters, QR size 8 with METHOD1, no cut and 1 feed line.
     */
    private fun setupIminPrinter() {
        setupPrinterSettings(
            maxCharsPerLine = 48,
            qrPixelSize = 8,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = false,
            linesBeforeCut = 1
        )
    }

    private fun setupNewlandBTPrinter() {
        // Positional call: 32 characters, QR size 8, bitmap QR, cut on, 3 lines before the cut.
        setupPrinterSettings(32, 8, QRCodeMethod.BITMAP, true, 3)
    }

    private fun setupNewlandPrinter() {
        // Positional call: 27 characters, QR size 8, METHOD1, no cut, and the default of 0 lines
        // before the cut.
        setupPrinterSettings(27, 8, QRCodeMethod.METHOD1, false)
    }

    private fun setupIngenicoDX8000Printer() {
        // Positional call: 32 characters, QR size 7, METHOD1, no cut and 1 line before the cut.
        setupPrinterSettings(32, 7, QRCodeMethod.METHOD1, false, 1)
    }
    /**
     * Shows the interface label in parentheses on a new line. With a value, its label comes from
     * the entries; for example a value found at index 2 uses entries[2], while an unknown value
     * gives no parentheses. Without a value, the stored entry is used.
     */
    private fun updatePrintInterfaceSummary(value: String? = null) {
        // Get the display value to show in parentheses
        val displayValue = if (value != null) {
            val index = prefPrintInterface?.findIndexOfValue(value) ?: -1
            if (index >= 0) {
               prefPrintInterface?.entries?.getOrNull(index) ?: ""
            } else ""
        } else {
            prefPrintInterface?.entry ?: ""
        }

        // Prepare the parenthetical part, adding newline if not empty
        val parentheticalPart = if (displayValue.isNotEmpty()) "\n($displayValue)" else ""

        // Set the summary with the parenthetical part
        prefPrintInterface?.summary = getString(R.string.pref_print_deviceType_summary, parentheticalPart)
    }

    /**
     * The stored address, or the default IP resource when none is saved, fills the summary's
     * format argument.
     */
    private fun updatePrefPrinterIPSummary() {
        val ipAddress = prefs.getString(getString(R.string.pref_key_tcp_print_ip), getString(R.string.pref_default_tcp_ip)) ?: ""
        val summary = getString(R.string.pref_TCPPrintDevice_summary, ipAddress)
        prefTcpPrintIP?.summary = summary
    }

    /**
     * Clears the not-focusable and input-method flags so the IP field can take keyboard input,
     * asks for the soft keyboard to be shown, and sets a fixed width from the dimension resource.
     * It returns early when the dialog has no window yet.
     */
    private fun adjustDialog(settingsFragment: PrinterSettingsFragment, dialog: AlertDialog) {
        val window = dialog.window ?: return

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val layoutParams = window.attributes
        layoutParams.width = settingsFragment.requireContext().resources.getDimensionPixelSize(R.dimen.ip_selector_dialog_width)
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    /**
     * Opens a non-cancellable dialog, closed only by its two buttons, with an IPEditText filled
     * from the stored address or the default. OK stores getIP only when isValidIpPort passes, then
     * refreshes the summary; otherwise a toast is shown and the dialog stays open.
     */
    private fun showConfigPrinterIPDialog() {
        val activity = activity ?: return
        val settingsFragment = this
        val inflater = activity.layoutInflater ?: return

        val view = inflater.inflate(R.layout.ip_input_layout_dialog, null) ?: return

        val editText = view.findViewById<IPEditText>(R.id.ip_edit_text)

        val currentIP = prefs.getString(getString(R.string.pref_key_tcp_print_ip), getString(R.string.pref_default_tcp_ip))

        editText.setIPPort(currentIP ?: getString(R.string.pref_default_tcp_ip))

        val dialog = AlertDialog.Builder(requireContext(), R.style.AppThemeDialog) // Use the custom style
            .setView(view)
            .setCancelable(false)
            .create()

        val okButton = view.findViewById<View>(R.id.okButton)
        val cancelButton = view.findViewById<View>(R.id.cancelButton)

        okButton.setOnClickListener {
            if (editText.isValidIpPort()) {
                val ipAddress = editText.getIP()
                dialog.dismiss()

                // Save the IP in preferences
                prefs.edit {
                    putString(getString(R.string.pref_key_tcp_print_ip), ipAddress)
                }

                updatePrefPrinterIPSummary()

                // The toast shows getIPPort while only getIP is stored under the TCP key.
                Toast.makeText(context, editText.getIPPort(), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.invalid_ip, Toast.LENGTH_SHORT).show()
            }
        }


        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnShowListener {
            // Apply the changes after the dialog is fully displayed
            adjustDialog(settingsFragment, dialog)
        }

        // Adjust dialog properties
        adjustDialog(settingsFragment, dialog)


        dialog.show()
    }

    /**
     * Applies one model's layout defaults. Each value goes to its preference widget for the
     * summary and to prefs, and port speed is always set to "0". The QR pixel size is written only
     * through prefQRPixelSize.setText, so it is stored only when that preference exists. For
     * example, (27, 8, METHOD1, false) stores "27", "0", the METHOD1 code, false and "0" lines.
     */
    private fun setupPrinterSettings(maxCharsPerLine: Int, qrPixelSize: Int, qrCreationMethod: QRCodeMethod, shouldCut: Boolean, linesBeforeCut: Int = 0) {
        prefMaxChars?.summary = getString(R.string.pref_print_maxcharslines_summary) + " " + getString(R.string.Current) + " : " + "$maxCharsPerLine"
        prefMaxChars?.text = maxCharsPerLine.toString()

        prefPortSpeed?.value = "0"

        prefQrCreationMethod?.value = qrCreationMethod.code
        prefQRPixelSize?.summary = getString(R.string.pref_print_prefQRPixelSize) + ": $qrPixelSize"
        prefQRPixelSize?.setText("$qrPixelSize")

        // The summary is built from the method code, so it shows the new label even before the
        // list preference is redrawn.
        setPrefCreationMethodSummary(qrCreationMethod.code)

        prefEnableCut?.isChecked = shouldCut

        prefLinesBeforeCut?.summary = getString(R.string.pref_print_linesbeforecut_summary) + " " + getString(R.string.Current)+ " : " + "$linesBeforeCut"
        prefLinesBeforeCut?.text = linesBeforeCut.toString()

        prefs.edit {
            putString(getString(R.string.pref_key_max_chars_line), "$maxCharsPerLine")
            putString("prefPrintPortSpeed", "0")
            putString(getString(R.string.prefKeyQrMethod), qrCreationMethod.code)
            putBoolean("prefPrintCut", shouldCut)
            putString("prefPrintLinesBeforeCut", "$linesBeforeCut")
        }
    }

    /**
     * Model defaults: 29 characters, QR size 7 as a bitmap, no cut and 0 feed lines.
     */
    private fun setupItosCM355Printer() {
        setupPrinterSettings(
            maxCharsPerLine = 29,
            qrPixelSize = 7,
            qrCreationMethod = QRCodeMethod.BITMAP,
            shouldCut = false
        )
    }

    /**
     * Model defaults: 29 characters, QR size 7 with METHOD1, no cut and 0 feed lines.
     */
    private fun setupSibsSmartPosPrinter() {
        setupPrinterSettings(
            maxCharsPerLine = 29,
            qrPixelSize = 7,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = false
        )
    }

    /**
     * Shared by both Castles interface options: 29 characters, QR size 8 with METHOD1, no cut and
     * 3 feed lines.
     */
    private fun setupCastlesPrinter() {
        setupPrinterSettings(
            maxCharsPerLine = 29,
            qrPixelSize = 8,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = false,
            linesBeforeCut = 3
        )
    }

    private fun setupSunmiV2sPrinter() {
        // Positional call: 32 characters, QR size 5, METHOD1, no cut and 3 feed lines.
        setupPrinterSettings(32, 5, QRCodeMethod.METHOD1, false, linesBeforeCut = 3)
    }

    private fun setupSunmiV3MixPrinter() {
        // Same defaults as setupSunmiD3MiniPrinter: 38 characters, QR size 6, METHOD1, no cut and
        // 3 feed lines.
        setupPrinterSettings(38, 6, QRCodeMethod.METHOD1, false, 3)
    }

    private fun setupSunmiD3MiniPrinter() {
        setupPrinterSettings(38, 6, QRCodeMethod.METHOD1, false, 3)
    }

    /**
     * Applies the common defaults with cutting on and 4 feed lines, then also sets the print tone
     * to "4" both on the list preference and in prefs.
     */
    private fun setupCionTekCS30Printer() {
        setupPrinterSettings(
            maxCharsPerLine = 30,
            qrPixelSize = 7,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = true,
            linesBeforeCut = 4
        )
        prefPrintTone?.value = "4"
        prefs.edit { putString(getString(R.string.pref_key_printer_tone), "4") }

    }

    /**
     * Model defaults: 66 characters, QR size 7 as a bitmap, cutting on and 0 feed lines.
     */
    private fun setupZebraZQ520Printer() {
        setupPrinterSettings(
            maxCharsPerLine = 66,
            qrPixelSize = 7,
            qrCreationMethod = QRCodeMethod.BITMAP,
            shouldCut = true
        )
    }

    /**
     * Model defaults: 63 characters, QR size 8 as a bitmap, no cut and 3 feed lines.
     */
    private fun setupZebraRW420Printer() {
        setupPrinterSettings(
            maxCharsPerLine = 63,
            qrPixelSize = 8,
            qrCreationMethod = QRCodeMethod.BITMAP,
            shouldCut = false,
            linesBeforeCut = 3
        )
    }

    /**
     * Applies the common defaults and then writes raw serial-port and customer-display keys
     * straight into prefs. Their literal values are stored as they are, with no widget updated
     * except the USB screen, which is hidden after the refresh has already run.
     */
    private fun setupTSA2128Printer() {
        setupPrinterSettings(
            maxCharsPerLine = 47,
            qrPixelSize = 6,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = true,
            linesBeforeCut = 5
        )
        // Serial printer and customer display defaults
        prefs.edit {
            putString("prefPaperCutCMD", "1B69")
            putString("prefPrintDriver", "2")
            putString("prefPrintBaud", "115200")
            putString("prefPrintDataBits", "8")
            putString("prefPrintStopBits", "1")
            putString("prefPrintParity", "0")
            putString(
                getString(R.string.pref_key_screen_model),
                "0"
            )
            putString("prefScreenPort", "5") // Set the Screen Port
            putString("pref_screenCMD0", "1B40") // Set Screen Init CMD
            putString("pref_screenCMD1", "1F24010118")
            putString("pref_screenCMD2", "1F24010218")
            putString("pref_screenCMD3", "0C") // Set Clear Screen CMD
            putString("prefVFDMaxCharsLine", "20") // Set Screen Maximum Character Lines
        }

        prefUsbScreen?.isVisible = false
    }

    /**
     * Model defaults: 36 characters, QR size 8 with METHOD1, no cut and 4 feed lines.
     */
    private fun setupZebraZQ220PlusCPCL() {
        setupPrinterSettings(
            maxCharsPerLine = 36,
            qrPixelSize = 8,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = false,
            linesBeforeCut = 4
        )
    }

    /**
     * Model defaults: 48 characters, QR size 8 with METHOD1, no cut and 4 feed lines.
     */
    private fun setupZebraZQ220PlusLinePrint() {
        setupPrinterSettings(
            maxCharsPerLine = 48,
            qrPixelSize = 8,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = false,
            linesBeforeCut = 4
        )
    }

    private fun setupHPRTHMZ3Printer() {
        // Positional call: 48 characters, QR size 7 as a bitmap, no cut and 4 feed lines.
        setupPrinterSettings(48, 7, QRCodeMethod.BITMAP, false, 4)
    }

    /**
     * Model defaults: 32 characters, QR size 8 with METHOD1, no cut and 0 feed lines.
     */
    private fun setupMyPosPrinter() {
        setupPrinterSettings(
            maxCharsPerLine = 32,
            qrPixelSize = 8,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = false
        )
    }

    /**
     * Model defaults: 30 characters, QR size 7 with METHOD1, no cut and 0 feed lines.
     */
    private fun setupSolralioT650CPrinter() {
        setupPrinterSettings(
            maxCharsPerLine = 30,
            qrPixelSize = 7,
            qrCreationMethod = QRCodeMethod.METHOD1,
            shouldCut = false
        )
    }

    /**
     * Sets 32 characters, QR size 7 and port speed "0" by hand; cut settings and the QR method are
     * left as they were. The max-chars text field itself is not updated, only its summary and the
     * stored value.
     */
    private fun setupSittenZQM2() {
        // Set defaults
        prefMaxChars?.summary = getString(R.string.pref_print_maxcharslines_summary) + " " + getString(R.string.Current) + " : " + "32"

        prefPortSpeed?.setValue("0")

        // Save QR PIXEL Size 7
        prefQRPixelSize?.setSummary(getString(R.string.pref_print_prefQRPixelSize) + ": " + "7")
        prefQRPixelSize?.setText("7")
        prefs.edit {
            putString(getString(R.string.pref_key_max_chars_line), "32")
            putString(getString(R.string.pref_key_qr_pixel_size), "7")
            putString("prefPrintPortSpeed", "0")
        }
    }

    /**
     * Stores 54 characters and port speed "0", tries to choose a Bluetooth device automatically,
     * then sets QR method "5".
     */
    private fun setupWoosimBTPrinter() {
        // Set defaults
        prefs.edit {putString(getString(R.string.pref_key_max_chars_line), "54")}
        prefMaxChars?.summary = getString(R.string.pref_print_maxcharslines_summary) + " " + getString(R.string.Current) + " : " + "54"

        prefPortSpeed?.setValue("0")
        prefs.edit {putString("prefPrintPortSpeed","0")}

        // Try to map the bluetooth printer from the woosim family
        val btNamesAddresses = getBtNamesAddresses()
        var printerAddress = ""
        for (i in  btNamesAddresses.indices) {
            val name = btNamesAddresses[i].getOrNull(0)?.lowercase()?:""
            val address = btNamesAddresses[i].getOrNull(1)?:"0:0"

            if (name.startsWith(getString(R.string.woosim).lowercase())) {
                printerAddress = address
                prefs.edit {putString(getString(R.string.pref_key_print_device), printerAddress)} // Auto-set the printer address
            }
        }
        // Save QR creation method 5 for Woosim printers
        prefQrCreationMethod?.setValue("5")
        prefs.edit { putString(getString(R.string.prefKeyQrMethod), "5")}
        setPrefCreationMethodSummary("5")
    }

    /**
     * Called from the Portuguese branch of the binding step and from refreshPrintOptionsForType,
     * after those have made the QR options visible, so its visibility choices are the ones that
     * remain.
     */
    private fun checkMandatoryQRCodePrinting() {
        val needsAtcud = ATDates.needsAtcudInDocument()

        // There are three outcomes. When QR printing is mandatory, the flag is forced on and its
        // toggle hidden. In the optional period, the flag defaults to on, any stored choice is kept,
        // and the toggle is shown. Otherwise the flag is forced off and every QR option is hidden.
        if (needsAtcud || ATDates.isMandatoryQrCodeDate()) {
            prefs.edit {
                putBoolean(getString(R.string.pref_key_print_qr_code), true)
            }
            prefEnablePrintQRCode?.isVisible = false
            prefQRPixelSize?.isVisible = true
            prefQrCreationMethod?.isVisible = true

            prefQRPixelSize?.isEnabled = true
            prefQrCreationMethod?.isEnabled = true
        }
        else {
            if (ATDates.isOptionalQrCodeDate()) {
                prefs.edit {
                    // Rewriting the flag with its own value, or true when none is stored, makes an
                    // absent flag explicit without overriding a choice the user already made.
                    putBoolean(getString(R.string.pref_key_print_qr_code), prefs.getBoolean(getString(R.string.pref_key_print_qr_code), true))
                }
                prefEnablePrintQRCode?.isVisible = true
                prefQRPixelSize?.isVisible = true
                prefQrCreationMethod?.isVisible = true

                prefQRPixelSize?.isEnabled = true
                prefQrCreationMethod?.isEnabled = true
            }
            else {
                prefs.edit {
                    putBoolean(getString(R.string.pref_key_print_qr_code), false)
                }
                prefEnablePrintQRCode?.isVisible = false
                prefQRPixelSize?.isVisible = false
                prefQrCreationMethod?.isVisible = false
            }
        }
    }

    /**
     * Sets only QR size 7, QR method "4" and port speed "0"; character width and cut settings keep
     * their stored values.
     */
    private fun setupRongtaAP02Printer() {
        // SETUP defaults

        // Save QR PIXEL Size 7
        prefQRPixelSize?.setSummary(getString(R.string.pref_print_prefQRPixelSize) + ": " + "7")
        prefQRPixelSize?.setText("7")

        prefs.edit {
            putString(getString(R.string.pref_key_qr_pixel_size), "7")
        }

        // Save QR creation method 4
        prefQrCreationMethod?.setValue("4")
        prefs.edit {
            putString(getString(R.string.prefKeyQrMethod), "4")
        }
        setPrefCreationMethodSummary("4")

        // Save prefPrintPortSpeed as 0
        prefPortSpeed?.setValue("0")

        prefs.edit {
            putString("prefPrintPortSpeed", "0")
        }
    }

    /**
     * Enables the tone option when the SIBS smart POS flag is on, the device model is "CS20", or
     * the stored interface is "24", "14" or the Castles SDK code. For example, interface "14" with
     * the flag off still enables it, and a missing interface reads as "-1" and matches none of the
     * codes.
     */
    private fun updatePrintTone() {
        val pref = prefs.getBoolean(getString(R.string.pref_key_sibs_smart_pos_enabled), resources.getBoolean(R.bool.default_pref_use_sibs_smart_pos))
        val printInterface = prefs.getString(getString(R.string.pref_key_print_interface), "-1")
        val isPaxS300 = printInterface == "24"
        var isUnionPayP20 = false
        try {
            isUnionPayP20 = if (Build.MODEL == "CS20") true else false
        } catch (e: Exception) {}
        val isPortatilEposDevice = printInterface == "14"
        val isCastlesPrinter = printInterface == PrintDevice.CASTLES_SATURN1000_SDK.code.toString()

        prefPrintTone?.isEnabled = pref || isUnionPayP20 || isPaxS300 || isPortatilEposDevice || isCastlesPrinter
    }

    /**
     * Undoes the registration from onResume. The platform throws when the receiver is not
     * registered, and the catch keeps that from ending the pause.
     */
    override fun onPause() {
        super.onPause()
        try {
            requireActivity().unregisterReceiver(usbReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes any existing helper connection first so getInstance starts from a fresh state, then
     * connects to the given Bluetooth address; a null helper skips the connect.
     */
    private fun startT9BTConnection(address: String) {
        T9BTPrinterHelper.onExit()
        val printHelper = T9BTPrinterHelper.getInstance(activity,true)
        printHelper?.connectT9BTPrinterWithAddress(address)
    }

    /**
     * Starts from a blank screen by hiding every direct child of the preference screen, then
     * re-shows what the interface code needs. Preferences nested inside a category keep the
     * visibility they already had. A null type means the stored code, or "-1" when none is saved.
     */
    private fun refreshPrintOptionsForType(printType: String? = null, store: Store?) {
        val printTypeValue = printType?: (prefs.getString(getString(R.string.pref_key_print_interface), "-1")?:"-1")

        // Hide All Preferences
        for (i in 0 until preferenceScreen.preferenceCount) {
            preferenceScreen.getPreference(i).isVisible = false
        }

        val genericPref = findPreference<Preference>("prefAssignPrinterToZones")
        genericPref?.isVisible = true
        prefSaveAsProfile?.isVisible = true
        prefKeyPrintStoreInOrder?.isVisible = true
        // The separator stays visible only while store printing is ticked, matching the change
        // listener in the binding step.
        prefKeyOrderNumberSeparator?.isVisible = prefKeyPrintStoreInOrder?.isChecked == true
        prefKeyOrderNumberDigits?.isVisible = true
        prefPrintWidth?.isVisible = printTypeValue == "31"

        prefPrintInterface?.isVisible = true
        // Interface codes are matched as strings: "0" shows the device list and the USB screen,
        // the listed codes show only the device list, "2" the IP entry, "6" the serial screen,
        // "13" the ESC/POS screen, and "26" the device list with the USB screen hidden. Any other
        // code shows none of these.
        when (printTypeValue) {
            // All Printers
            "0" -> { prefPrintDevice?.isVisible = true; prefUsbScreen?.isVisible = true }
            "1" ,"12","19", "25","27","28","29","34","38" -> prefPrintDevice?.isVisible = true
            "2" -> prefTcpPrintIP?.isVisible = true
            "6" -> prefSerialScreen?.isVisible = true
            "13" -> prefScreenESCPOSCoffee?.isVisible = true
            "26" -> {prefPrintDevice?.isVisible = true;prefUsbScreen?.isVisible = false}
        }
        prefEnableCut?.isVisible = true
        prefCutCommand?.isVisible = true
        prefLinesBeforeCut?.isVisible = true

        prefPrintTone?.isVisible = true

        // Handle QR Settings based on store country
        if (store?.isPortugal() == true) {
            prefQRPixelSize?.isVisible = true
            prefQrCreationMethod?.isVisible = true
            prefEnablePrintQRCode?.isVisible = true
            checkMandatoryQRCodePrinting()
            setPrefCreationMethodSummary()
            // Setting a listener replaces the one from the previous refresh, so repeated refreshes
            // leave a single listener. It passes the new value because the entry still reflects
            // the old one.
            prefQrCreationMethod?.setOnPreferenceChangeListener { _, newValue ->
                setPrefCreationMethodSummary(newValue.toString())
                true
            }
        } else if (store?.isSpain() == true) {
            val qrEnabled = prefs.getBoolean(getString(R.string.pref_key_enable_ticket_bai), false)
            prefQRPixelSize?.isVisible = qrEnabled
            prefQrCreationMethod?.isVisible = qrEnabled
        }

        prefMaxChars?.isVisible = true

        prefPortSpeed?.isVisible  = true
        prefPrintTestConfig?.isVisible = true
        prefMiniPrintTest?.isVisible = true
        prefKeyZonerichCompat?.isVisible = true
        prefLocalPrinter?.isVisible = false

        // The resolved code is passed on so refreshUi builds the device list for the new interface
        // even before it has been stored.
        refreshUi(printTypeValue)
    }

    /**
     * Same lookup as updatePrintInterfaceSummary, applied to the QR method list; an unknown value
     * leaves an empty label after the colon and newline.
     */
    private fun setPrefCreationMethodSummary(value: String? = null) {
        val displayValue = if (value != null) {
            val index = prefQrCreationMethod?.findIndexOfValue(value) ?: -1
            if (index >= 0) {
                prefQrCreationMethod?.entries?.getOrNull(index)?:""
            } else ""
        } else {
            prefQrCreationMethod?.entry?:""
        }

        prefQrCreationMethod?.summary = getString(R.string.pref_summary_escpos_qr_method) + ": " + "\n$displayValue"
    }

    /**
     * Builds two parallel arrays, labels in entries[0] and values in entries[1], for the device
     * list. They stay empty unless the interface is a USB code or a Bluetooth interface, so for
     * any other interface the list ends up with no choices.
     */
    private fun refreshUi(printType: String? = null) {

        val printTypeValue = printType?: (prefs.getString(getString(R.string.pref_key_print_interface), "-1")?:"-1")
        var entries =  arrayOf<Array<String>>(arrayOf(), arrayOf())
        // Check if Printer is in the USB ports
        if (printTypeValue == "0" || printTypeValue == "26") {
            val usbManager = requireActivity().getSystemService(Context.USB_SERVICE) as UsbManager?
            if (usbManager != null) {
                // Each attached device gets a label with its name and hex IDs and a decimal value.
                // For example, vendor 1155 and product 22304 give the label "name\n(VID:483 -
                // PID:5720)" and the value "1155:22304".
                val hashMapUsbDevices = usbManager.deviceList
                var index = 0
                entries = arrayOf(
                    arrayOfNulls<String>(hashMapUsbDevices.size) as Array<String>,
                    arrayOfNulls<String>(hashMapUsbDevices.size) as Array<String>
                )
                for ((key, usbDevice) in hashMapUsbDevices) {
                    entries[0][index] =
                        key + "\n(VID:" + Integer.toHexString(usbDevice.vendorId)
                            .uppercase(Locale.getDefault()) + " - PID:" + Integer.toHexString(
                            usbDevice.productId
                        ).uppercase(
                            Locale.getDefault()
                        ) + ")"
                    entries[1][index] = "" + usbDevice.vendorId + ":" + usbDevice.productId
                    index++
                }
            }

            // The USB screen can be opened only when at least one USB device is attached.
            if (entries[0].isNotEmpty()) {
                prefUsbScreen?.isEnabled = true
            }
            else {
                prefUsbScreen?.isEnabled = false
            }

            prefPrintDevice?.setIcon(R.drawable.ic_usb_black_36dp)
        }

        val printDevice = (printTypeValue).toIntOrNull()?:PrintDevice.DISABLED.code

        if (PrintDevice.fromIntCode(printDevice).isBluetooth()) {
            entries = getBtNamesAddresses()
            prefPrintDevice?.setIcon(R.drawable.ic_bluetooth_black_36dp)

            // Interface "12" always forces 48 characters per line, overwriting any width the user
            // stored, each time the list is rebuilt.
            if (printTypeValue == "12") {
                prefs.edit {
                    putString(getString(R.string.pref_key_max_chars_line), "48")
                }
                prefMaxChars?.setText("48")
                prefMaxChars?.summary = getString(R.string.pref_print_maxcharslines_summary) + " " + getString(R.string.Current) + " : " + "48"
            }
            prefPrintDevice?.summary = prefs.getString("prefBTDeviceName", "")
            if (printTypeValue == PrintDevice.IMIN_FALCON_1.code.toString()) {
                // With the IMIN_FALCON_1 interface, the device list is hidden whenever the fixed
                // address "00:11:22:33:44:55" is among the Bluetooth values.
                if (entries[1].contains("00:11:22:33:44:55")) {
                    prefPrintDevice?.isVisible = false
                }
            }
        }

        // Labels and values are set together; the change listener depends on them staying
        // index-aligned to map a chosen value back to its label.
        prefPrintDevice?.setEntries(entries[0])
        prefPrintDevice?.setEntryValues(entries[1])
    }



    /**
     * Uses an exported receiver with ContextCompat so registration goes through the flag-taking
     * call on newer platform versions; any failure is only logged.
     */
    private fun setUsbBroadcastReceiver() {
        try {
            val filter = IntentFilter()
            filter.addAction(ACTION_USB_DETACHED)
            filter.addAction(ACTION_USB_ATTACHED)
            ContextCompat.registerReceiver(requireActivity(), usbReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
        } catch (e: Exception) {e.printStackTrace()}
    }

    /**
     * Once Bluetooth is on, the list is rebuilt so the Bluetooth names and addresses fill the
     * device chooser.
     */
    override fun onBluetoothEnabled(enabled: Boolean) {
        if (enabled) {
            refreshUi()
        }
    }

    /**
     * Reacts only to the two USB actions: it shows a toast and rebuilds the device list from the
     * stored interface. Other actions, and intents with no action, are ignored.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, tnt: Intent) {
            if (tnt.action != null) {
                if (tnt.action == ACTION_USB_ATTACHED) {
                    Toast.makeText(
                        activity,
                        getString(R.string.usb_device_attached),
                        Toast.LENGTH_SHORT
                    ).show()
                    refreshUi(null)
                } else if (tnt.action == ACTION_USB_DETACHED) {
                    Toast.makeText(
                        activity,
                        getString(R.string.usb_device_detached),
                        Toast.LENGTH_SHORT
                    ).show()
                    refreshUi(null)
                }
            }
        }
    }
}

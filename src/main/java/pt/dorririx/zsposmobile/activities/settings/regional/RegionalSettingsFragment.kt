/*
 * Builds the regional settings screen from its XML resource, then shows, hides or disables
 * preferences according to the store record from DbAdapterStore and the country rules held in
 * Global. It also attaches change listeners: a new country rule needs a confirmed dialog before it
 * is saved and the data is cleared, a new locale prompts an app restart, and enabling TicketBAI
 * without a saved province opens the province picker. onResume sets the toolbar title each time
 * the screen comes back.
 */
package pt.dorririx.zsposmobile.activities.settings.regional

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference

import com.google.android.material.appbar.MaterialToolbar

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.LicenceType
import pt.dorririx.zsposmobile.ticketbai.TicketBAIProvinces

class RegionalSettingsFragment : AbstractSettingsFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_regionais)
        val prefRegimesIva = preferenceScreen.findPreference<ListPreference?>(getString(R.string.prefKeyRegimesIva))

        val store = DbAdapterStore.getStore()

        // A missing store or missing regime gives an empty string, which the PRO_LOCAL and default
        // branches below treat the same as "none".
        val regimeIva = store?.regimeIva ?: ""

        // Hidden first, and only a Portuguese store can show it again, so for other countries or a
        // missing store it stays hidden.
        prefRegimesIva?.isVisible = false

        if (store != null && (store.isPortugal)) {

            // EASY_LOCAL always shows the list. PRO_LOCAL shows it only for an empty or "none"
            // regime, so "none" shows it and any other saved regime hides it.
            when (store.licenceType) {
                LicenceType.VERSION_EASY_LOCAL -> {
                    prefRegimesIva?.isVisible = true
                }

                LicenceType.VERSION_PRO_LOCAL -> {
                    if(regimeIva.isEmpty()){
                        prefRegimesIva?.isVisible = true
                    }else if(regimeIva == "none"){
                        prefRegimesIva?.isVisible = true
                    }else {
                        prefRegimesIva?.isVisible = false
                    }
                }

                else -> {
                    // Only shown while no VAT regime has been set
                    prefRegimesIva?.isVisible = regimeIva.isEmpty() || regimeIva == "none"
                }

            }

        }

        val prefCountryRules = findPreference<ListPreference>("prefCountryRules")


        // Outside demo mode the country rules list is hidden, though its change listener is still
        // attached further down.
        if(!Global.getInstance().demoMode) {
            if(prefCountryRules!= null) {
                prefCountryRules.isVisible = false
            }
        }


        val countryRules = Global.getInstance().CountryRules

        if (countryRules != null) {
            // When country rules exist but the bus ticket checkbox is absent, the method returns
            // here, and none of the listeners or TicketBAI settings below are set up.
            val prefBusTicket = findPreference<CheckBoxPreference>("prefBusTicket") ?: return
            val allowedDocs = countryRules.allowedDocuments
            if (allowedDocs.contains(DocType.VD)) {
                prefBusTicket.isEnabled = true
            } else {
                // Unchecking saves false, so a bus ticket option that was on is switched off and
                // not just greyed out.
                prefBusTicket.isChecked = false
                prefBusTicket.isEnabled = false
            }
        }

        //demoMode Data Reload onChange
        if(prefCountryRules!= null) {
            prefCountryRules.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, o ->
                    // Ask for confirmation before clearing the application data
                    UIToolkit.showDialog(
                        requireActivity(),
                        DialogType.WARNING,
                        R.string.confirmacao,
                        R.string.pref_reloadDemoSummary,
                        R.string.ok,
                        R.string.cancel,
                        listener = object : UIToolkit.ConfirmationDialogListener {
                            override fun onPositiveResponse() {
                                // The value is set here by hand because the listener returned
                                // false; assigning it directly does not run the change listener
                                // again.
                                prefCountryRules.value = o as String
                                clearApplicationData(o)
                            }
                        }
                    )


                    // Returning false keeps the old value; it is saved only once the dialog is
                    // confirmed.
                    false // Indicate that the preference change is handled

                }
        }


        val prefLocalePref = findPreference<Preference>("prefLocale")
        if (prefLocalePref != null) {
            prefLocalePref.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, _ ->

                    askRestartApp()
                    // Returning true lets the new locale be saved.
                    true
                }
        }


        val ticketBaiPref = findPreference<Preference>(getString(R.string.pref_key_enable_ticket_bai))
        val ticketBaiProvincePref = findPreference<ListPreference>(getString(R.string.pref_key_ticketbai_province))
        val ticketBaiContainerIp = findPreference<Preference>(getString(R.string.pref_key_ticket_bai_container_ip))

        val isSpain = store?.isSpain == true

        ticketBaiPref?.isVisible = isSpain
        ticketBaiProvincePref?.isVisible = isSpain
        // The container IP entry stays hidden for every country.
        ticketBaiContainerIp?.isVisible = false

        if (isSpain) {
            // Labels and stored values come from the same enum in the same order, so entry i pairs
            // readableName with apiName.
            val entries = TicketBAIProvinces.entries.map { it.readableName }.toTypedArray<CharSequence>()
            val entryValues = TicketBAIProvinces.entries.map { it.apiName }.toTypedArray<CharSequence>()
            ticketBaiProvincePref?.entries = entries
            ticketBaiProvincePref?.entryValues = entryValues
            ticketBaiPref?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean && newValue) {
                    val provinceValue = prefs.getString(getString(R.string.pref_key_ticketbai_province), "")
                    if (provinceValue.isNullOrEmpty()) {
                        // When TicketBAI is switched on and no province is saved, the province
                        // picker is opened after 500 ms on the main thread; if performClick
                        // throws, a toast asks the user to pick a province.
                        Handler(Looper.getMainLooper()).postDelayed({
                            ticketBaiProvincePref?.let {
                                try {
                                    it.performClick()
                                } catch (_: Exception) {
                                    Toast.makeText(context, "Selecionar provincia", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }, 500)
                    }
                }
                // The switch is always saved, even if no province is chosen afterwards.
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If the activity or the toolbar is missing, the safe calls skip setting the title.
        activity?.findViewById<MaterialToolbar?>(R.id.settings_toolbar)?.title = getString(R.string.pref_regionais)
    }

}

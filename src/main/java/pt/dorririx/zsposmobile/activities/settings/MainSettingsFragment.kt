/*
 * Builds the general settings screen from the settings_main XML resource and wires a click
 * listener to each preference that needs one, such as licence renewal, data export, the About
 * entry, profile saving and logoff. Visibility depends on the build flavour and demo mode read
 * from Global. In Lite and offline builds, a set of integration flags is also forced off in the
 * default SharedPreferences. Logoff in normal mode goes through fullSyncAndLogOff, which runs in
 * two stages: it forces a sync and watches the shared SyncViewModel's sync status, and after
 * SyncDone it watches the logout status before it clears the local session and reboots the app.
 */
package pt.dorririx.zsposmobile.activities.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.AboutActivity
import pt.dorririx.zsposmobile.activities.ExportSAFT
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDBActivity
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog
import pt.dorririx.zsposmobile.activities.settings.profiles.SavePreferenceProfileFragment
import pt.dorririx.zsposmobile.activities.viewmodel.SyncViewModel
import pt.dorririx.zsposmobile.api.zapi.model.LogoutStatus
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiService

@AndroidEntryPoint
class MainSettingsFragment : Hilt_MainSettingsFragment(), AgentLoginDialog.AgentLoginInterface {

    /**
     * The view model is scoped to the host activity, so this fragment sees the same sync and
     * logout state as anything else in that activity that uses SyncViewModel.
     */
    private val viewmodel: SyncViewModel by activityViewModels()

    /**
     * Holds the logoff progress dialog. Every branch that dismisses it sets it back to null, so a
     * later ad?.dismiss() call does nothing.
     */
    var ad: AlertDialog? = null
    /**
     * Holds the coroutine collecting sync status during logoff. It is kept so a repeat logoff can
     * cancel the old collector, and so the collector can stop itself once it reaches a final
     * state.
     */
    var collectorJob: Job? = null

    // clicks para o About
    private var aboutClicks = 0

    /**
     * Preference lookups may return null when a key is not in the XML, so every access below uses
     * ?. and skips that preference in that case.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_main, rootKey)

        //inicialmente as devOptions estao invisiveis
        val devOptions = findPreference<Preference>("devOptions")
        // Developer options start hidden each time the screen is built and only appear after ten
        // clicks on the About entry.
        devOptions?.isVisible = false

        val innerPreferenceScreen = findPreference<Preference>("prefAcerca")
        val logoff = findPreference<Preference>("prefLogout")
        val licence = findPreference<Preference>("prefLicense")
        val pref_DBExport = findPreference<Preference>("pref_DBExport")
        val prefExportSAFT = findPreference<Preference>("prefExportSAFT")
        val pref_integracoes = findPreference<Preference>("prefIntegracoes")
        val pref_save_profile = findPreference<Preference>(getString(R.string.pref_key_profile_cloud))

        // Lite and offline builds hide the integrations screen and write false for each listed
        // key. Any integration enabled earlier is therefore switched off, even though its
        // preference is not shown.
        if(Global.isLite() || Global.isOfflineVersion()) {
            pref_integracoes?.isVisible = false
            val disable = listOf(
                "prefEnableRecargaAki",
                getString(R.string.prefEnableMPesa),
                getString(R.string.prefMPOSEnable),
                getString(R.string.pref_key_zicket_balance),
                getString(R.string.pref_key_viva_wallet_enabled),
                getString(R.string.pref_key_torvemex_enabled),
                getString(R.string.pref_key_paytef_enabled),
                getString(R.string.pref_key_comercia_payments_enabled),
                getString(R.string.pref_key_altice_pay_enabled),
                getString(R.string.pref_key_teya_braveno_enabled),
                getString(R.string.pref_key_sibs_smart_pos_enabled),
                getString(R.string.pref_key_solralio_payments_enabled),
                getString(R.string.pref_key_stone_payments_enabled),
                getString(R.string.pref_key_dojo_payments),
                getString(R.string.pref_key_payguru),
                getString(R.string.pref_key_wordline_payments),
                getString(R.string.pref_key_mypos_enabled),
                getString(R.string.pref_key_enable_mbway),
                getString(R.string.pref_key_enable_mbway_spgv2),
                getString(R.string.pref_key_zicket_balance),
                getString(R.string.prefEnableNifPt),
                getString(R.string.pref_key_zsroi_enabled)
            )
            val prefs: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
            // Editar e aplicar
            val editor = prefs.edit()
            for (key in disable){
                editor.putBoolean(key, false)
            }
            // apply() writes asynchronously. The in-memory SharedPreferences values change at
            // once, so later reads in this process already see false.
            editor.apply()
        }

        // SAF-T export is hidden in Pro, Lite and demo mode, and only the remaining case gets a
        // click listener.
        if (Global.isPro() || Global.isLite() || Global.getInstance().demoMode) {
            prefExportSAFT?.isVisible = false

        } else {
            prefExportSAFT?.setOnPreferenceClickListener {

                //Desativado no modo de demonstracao
                if(Global.getInstance().demoMode) {
                    Toast.makeText(activity, R.string.NotAvailableDemo, Toast.LENGTH_LONG).show()
                } else {
                    val exportSAFT = Intent(activity, ExportSAFT::class.java)
                    startActivity(exportSAFT)
                }

                true
            }
        }

        //Desativado no modo de demonstracao
        if ((Global.isPro() || Global.isLite()) && !Global.getInstance().demoMode) licence?.isVisible =
            false
        // Offline builds have no server session, so logoff is hidden. Otherwise, demo mode clears
        // the session and store settings and reboots at once. The normal mode asks for
        // confirmation and then syncs before logging off.
        if (Global.isOfflineVersion()) {
            logoff?.isVisible = false
        } else {
            logoff?.setOnPreferenceClickListener {

                //Em modo demo o logoff e diferente
                if (Global.getInstance().demoMode) {
                    DbAdapterSessao.sessionLogoff()
                    DbAdapterStore.clearStoreSettings()
                    ZSPosMobile.reboot(requireContext())
                } else {
                    UIToolkit.showDialog(requireActivity(), DialogType.QUESTION,
                        R.string.logoff,
                        R.string.end_session_now,
                        R.string.yes, R.string.cancel,
                        listener = object : UIToolkit.ConfirmationDialogListener {
                            override fun onPositiveResponse() {
                                fullSyncAndLogOff()
                            }

                        })
                }

                false
            }
        }

        // Falls back to an empty string when there is no store or no licence type, so the About
        // summary only loses that word.
        val type = DbAdapterStore.getStore()?.licenceType?.description ?: ""

        // The About summary combines the app name, the licence type, fixed build text, the
        // device's Android release and its API level.
        innerPreferenceScreen?.summary =
            (getString(R.string.app_name) + " ${type}" + "\n1.31.10-PROD (b1301)\n"
                    + getString(R.string.data) + ": 2026-04-06 17:00:09"
                    + "\n"
                    + "Hash: 75c91492d4bf3bde27fd5b2853d50818e03d480d"
                    ) + "\n\nAndroid " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT

        val licencaData = DbAdapterLicence.getLicence()
        // With a licence row present, the entry is retitled to renewal and shows its expiry date.
        // Without one, the title and summary from the XML stay as they are.
        licencaData?.apply {
            licence?.title = getString(R.string.RenewLicence)
            licence?.summary = getString(R.string.pref_ExpireInfo) + " " + dataLimiteString + "."
        }

        // Exportacao da base de dados
        pref_DBExport?.setOnPreferenceClickListener {
            val diagNewLot = Intent(activity, ExportImportDBActivity::class.java)
            startActivity(diagNewLot)
            true
        }

        // renovar Licenca
        licence?.setOnPreferenceClickListener {

            // Demo mode opens the new-licence flow and an existing licence opens the renew flow.
            // With neither, only an error is shown. Both dialogs report back through
            // agentHasLoggedIn on this fragment.
            if (Global.getInstance().demoMode) {
                val f = AgentLoginDialog().newLicence(this)
                f.show(this.requireActivity().supportFragmentManager, "AgentLoginDialog")
            } else if (licencaData != null) {
                val f = AgentLoginDialog()
                    .newInstance(AgentLoginDialog.LicenceAction.RENEW, this)
                f.show(this.requireActivity().supportFragmentManager, "AgentLoginDialog")
            } else {
                UIToolkit.showErrorDialog(
                    requireActivity(), R.string.error,
                    R.string.ErrorFetchLicence
                )
            }

            true
        }

        // Acerca
        innerPreferenceScreen?.setOnPreferenceClickListener {

            // (10 cliques para activar opcoes de dev)
            aboutClicks++
            if (aboutClicks == 10) {
                // Trace of the counter: click 1 opens About, clicks 2 to 9 do nothing, click 10
                // reveals the developer options and shows the toast, and every click from 11 on
                // opens About again.
                devOptions?.isVisible = true
                val toast = Toast.makeText(context, "Programmer mode activated!", Toast.LENGTH_SHORT)
                toast.show()
            }
            if (aboutClicks == 1 || aboutClicks > 10) {
                val acerca = Intent(activity, AboutActivity::class.java)
                startActivity(acerca)
            }
            true
        }

        //Save Profile
        if (Global.isOfflineVersion()) {
            pref_save_profile?.isVisible = false
        } else {
            pref_save_profile?.setOnPreferenceClickListener {
                // Looks up the fragment by tag so that repeated taps do not stack several profile
                // fragments on top of each other.
                val savePreferenceProfile = requireActivity().supportFragmentManager.findFragmentByTag("SavePreferenceProfileFragment")
                if(savePreferenceProfile != null && savePreferenceProfile is SavePreferenceProfileFragment) {
                    return@setOnPreferenceClickListener true
                }
                // The fragment is added over the activity's content view and put on the back
                // stack, so Back removes it and returns to this screen.
                requireActivity().supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, SavePreferenceProfileFragment() , "SavePreferenceProfileFragment")
                    .addToBackStack("SavePreferenceProfileFragment")
                    .commit()
                 true
            }
        }

    }

    /**
     * When the fragment is detached, activity is null and the stop request is skipped.
     */
    fun stopZSRoiService() {
        val service = Intent(activity, ZSRoiService::class.java)
        activity?.stopService(service)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar belongs to the activity, so its title is set again each time this fragment
        // resumes.
        val toolbar = activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)
        toolbar?.title = getString(R.string.general_settings)
    }

    private fun fullSyncAndLogOff() {

        // The progress dialog stays up until a sync or logout outcome arrives and dismisses it.
        ad = activity?.let { UIToolkit.showProgressDialogCompat(it, R.string.LogoffTitle, R.string.LogoffMsg, false) }

        // Forca o SYNC!
        viewmodel.stopSyncNow()
        // Stopping any running sync first and then forcing a manual one makes the status stream
        // below follow a fresh sync that includes the latest local data.
        viewmodel.forceManualSync()

        // Cancels the collector left by an earlier logoff attempt, so only one collector reacts to
        // status changes.
        collectorJob?.cancel()
        // Collection runs on the IO dispatcher, so every UI change inside the Canceled and Error
        // branches switches to Main first.
        collectorJob = lifecycleScope.launch (Dispatchers.IO) {
            viewmodel.synchroStatus.collect {itt->
                when(itt){
                    SynchronizerStatus.Canceled -> {
                        withContext(Dispatchers.Main) {
                            ad?.dismiss()
                            ad = null
                            Toast.makeText(activity, R.string.sync_canceled, Toast.LENGTH_LONG).show()
                        }
                        // Cancelling its own job ends the collect after this status, so the
                        // progress dialog and toast are not handled twice.
                        collectorJob?.cancel()
                    }
                    is SynchronizerStatus.Error -> {
                        withContext(Dispatchers.Main) {
                            ad?.dismiss()
                            ad = null
                            Toast.makeText(activity, itt.messages.joinToString { it.asString(this@MainSettingsFragment.requireContext()) }, Toast.LENGTH_LONG).show()
                        }
                        collectorJob?.cancel()
                    }
                    // Intermediate states are ignored, and the progress dialog stays up while they
                    // last.
                    SynchronizerStatus.Idle,
                    is SynchronizerStatus.Starting,
                    SynchronizerStatus.Paused,
                    is SynchronizerStatus.Syncing -> {}
                    // Only a finished sync leads on to the API logout. The result of that logout
                    // arrives through logoutStatus, collected below.
                    SynchronizerStatus.SyncDone -> {
                        // stop ZSRoi
                        stopZSRoiService()
                        //Faz o logoff da API
                        viewmodel.logoutFromAPI()
                        collectorJob?.cancel()
                    }
                    SynchronizerStatus.LockedUUID ->                                     UIToolkit.showErrorDialog(requireActivity(), message = R.string.error_uuid_locked)
                    // An expired store cannot continue, so confirming the dialog shuts the app
                    // down rather than logging off.
                    SynchronizerStatus.StoreExpired ->
                        UIToolkit.showDialog(requireActivity(), DialogType.ERROR, R.string.LicenceExpired, R.string.StoreExpiredMsg, listener = object: UIToolkit.ConfirmationDialogListener{override fun onPositiveResponse() {ZSPosMobile.shutdown(requireContext())}})
                }
            }
        }


        // This collector only runs while the fragment is at least RESUMED. It stops when the
        // fragment leaves that state and starts again when it returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewmodel.logoutStatus.collect {itt->
                    when(itt){
                        is LogoutStatus.Error -> {
                            ad?.dismiss()
                            ad = null
                            // Uses the exception's message when there is one and otherwise falls
                            // back to the generic logoff error text.
                            val message = itt.error.message ?: getString(R.string.error_logoff)
                            UIToolkit.showErrorDialog(requireActivity(), R.string.error_logoff, message)
                        }
                        is LogoutStatus.Idle,
                        LogoutStatus.Loading ->{ }

                        // The local session and store settings are cleared only after the server
                        // confirms logout, and then the app reboots.
                        LogoutStatus.Success -> {
                            DbAdapterSessao.sessionLogoff()
                            DbAdapterStore.clearStoreSettings()
                            ad?.dismiss()
                            ad = null
                            ZSPosMobile.reboot(requireActivity())
                        }
                    }
                }
            }
        }
    }

    /**
     * Called back by AgentLoginDialog. A successful login reboots the app so the new licence takes
     * effect, and a failed one leaves the screen unchanged.
     */
    override fun agentHasLoggedIn(loginOK: Boolean) {
        if (loginOK) ZSPosMobile.reboot(requireContext())
    }

}

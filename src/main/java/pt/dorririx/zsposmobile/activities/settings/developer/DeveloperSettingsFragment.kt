/*
 * Builds the developer options screen from the settings_developer preference XML and attaches
 * click and change handlers that open debug tools, restart prompts, onboarding and diagnostic
 * info. Deleting demo data runs through DeveloperSettingsViewModel: an agent login stores
 * credentials in the view model, then each ExportDbActions sent to it produces an
 * ExportOperationState in uiState. observeViewModel turns each state into a folder picker, a
 * password prompt, a confirmation, a loader or an error, and each answer goes back to the view
 * model as another action. Log saving keeps a folder tree URI under "prefKeyLogFileLocation" with
 * a persisted permission, and testWrite appends a line to test.txt in that folder to check it.
 */
package pt.dorririx.zsposmobile.activities.settings.developer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.DeleteDocumentHistoryActivity
import pt.dorririx.zsposmobile.activities.UartDebug
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog
import pt.dorririx.zsposmobile.activities.onboarding.OnboardingActivity
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.KtUtils
import pt.dorririx.zsposmobile.helpers.LocaleManager
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.LicenceType
import java.io.FileOutputStream

/**
 * Preference fragment whose view model is injected through Hilt; all handlers are attached once,
 * when the preferences are created.
 */
@AndroidEntryPoint
class DeveloperSettingsFragment : Hilt_DeveloperSettingsFragment() {

    /**
     * Scoped to this fragment; its uiState drives the backup and delete-demo-data flow collected
     * in observeViewModel.
     */
    private val viewModel: DeveloperSettingsViewModel by viewModels()

    /**
     * Kept as a field so the log folder picker callback can update this preference's summary after
     * a folder is chosen.
     */
    private var prefKeyLogFileLocation: Preference? = null

    /**
     * Binding and observing need the inflated preferences, so the XML must be loaded first.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_developer, rootKey)
        bindPreferencesFromLayout()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // The toolbar belongs to the host activity, so the title is set on every resume; if the
        // activity has no such toolbar, nothing changes.
        val toolbar: MaterialToolbar? = activity?.findViewById(R.id.settings_toolbar)
        toolbar?.title = getString(R.string.ProgrammerOptions)
    }

    private fun bindPreferencesFromLayout() {
        // URL Options
        val prefkeyApiUrl =  getString(R.string.pref_key_api_url)
        val apiUrl = findPreference<ListPreference>(prefkeyApiUrl)
        apiUrl?.setOnPreferenceChangeListener { preference, newValue ->
            if (newValue == "Outra") {
                val oldUrl = prefs.getString(prefkeyApiUrl, "https://")
                val editor = prefs.edit()
                editor.putString(prefkeyApiUrl, oldUrl).apply()
                val alert: AlertDialog.Builder =
                    AlertDialog.Builder(requireContext(), R.style.AppThemeDialog)
                val input = EditText(activity)
                input.setText("https://")
                alert.setTitle(getString(R.string.pref_ApiURL))
                alert.setView(input)
                alert.setPositiveButton(R.string.ok) { _, _ ->
                    val typedUrl = input.text.toString()
                    val editor1 = prefs.edit()
                    editor1.putString(prefkeyApiUrl, typedUrl).apply()
                    askRestartApp()
                }
                alert.setNegativeButton(R.string.cancel) { _, _ -> }
                alert.show()
            } else
                askRestartApp()
            // Returning true lets the ListPreference accept the selected entry.
            true
        }

        val apiListOption = findPreference<Preference>("prefApiVersion")
        apiListOption?.setOnPreferenceChangeListener { preference, newValue ->
           askRestartApp()
            true
        }

        // User, store and licence description may all be missing, and the licence falls back to an
        // empty string.
        val us = DbAdapterSessao.getUserInSession()
        val loja = DbAdapterStore.getStore()
        val licenca = loja?.licenceType?.description ?: ""

        val prefDLG = findPreference<Preference>("prefCredentials")
        // Both figures come from the DbAdapter instance and are shown in the credentials summary
        // below.
        val dbSize = DbAdapter.getInstance(requireContext()).databaseSizeBytes
        val dbLines = DbAdapter.getInstance(requireContext()).totalRecordCount

        prefDLG?.let {
            // The password is never shown: "****" stands in when one exists. A missing user or
            // field is rendered by string concatenation as "null".
            it.summary =
                ("\nDEVICE ID: " + us?.deviceId + "\nLOJA: " + us?.loja + "\nNIF: " + us?.nif + "\nUSERNAME: " + us?.nome
                        + "\nPASSWORD: " + us?.password?.let { "****" } + "\nLICENCE: " + licenca + "\n\n"
                        + "DB Size: " + KtUtils.formatSize(dbSize) + "\n"
                        + "DB Lines: " + dbLines + "\n"
                )
        }


        val uartDebug = findPreference<Preference>("pref_uart_debug")
        uartDebug?.setOnPreferenceClickListener {
            startActivity(Intent(activity, UartDebug::class.java))
            true
        }


        val prefDemo = findPreference<Preference>("prefReloadDemo")
        prefDemo?.setOnPreferenceClickListener {
            UIToolkit.showDialog(requireActivity(),
                DialogType.WARNING,
                R.string.confirmacao,
                R.string.pref_reloadDemoSummary,
                R.string.ok,
                R.string.cancel,
                listener = object : UIToolkit.ConfirmationDialogListener {
                    override fun onPositiveResponse() {
                        // Passes the current language from LocaleManager into
                        // clearApplicationData.
                        clearApplicationData(LocaleManager.getLanguage(context))
                    }
                })

            true
        }

        val prefOnboarding = findPreference<Preference>("prefOnboarding")
        prefOnboarding?.setOnPreferenceClickListener {
            val intencao = Intent(activity, OnboardingActivity::class.java)
            activity?.startActivity(intencao)
            true
        }

        // *************************************************************************************
        // Portugal
        // *************************************************************************************
        val clearDocs = preferenceScreen.findPreference<Preference>(getString(R.string.pref_key_syncDocsDate))
        // A missing store or a null flag counts as Portugal. For example, loja == null gives
        // isPortugal true, so the document history entry stays hidden and gets no handler.
        val isPortugal = loja?.isPortugal == true || loja?.isPortugal == null
        clearDocs?.isVisible = !isPortugal
        if (!isPortugal) {
            clearDocs?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    startActivity(Intent(context, DeleteDocumentHistoryActivity::class.java))
                    true
                }
        }

        val prefKeySaveLogToFile = preferenceScreen.findPreference<CheckBoxPreference>("prefKeySaveLogToFile")
        prefKeySaveLogToFile?.setOnPreferenceChangeListener { preference, newValue ->
            val enabled = newValue as? Boolean
            val currentUri = prefs.getString("prefKeyLogFileLocation", "") ?: ""
            val logFolderUri: Uri? = Uri.parse(currentUri)
            // Turning the option on first test-writes to the stored folder and then always opens
            // the picker to choose a folder. Turning it off only saves the new value.
            if (enabled == true && logFolderUri != null) {
                testWrite(logFolderUri)
                openLogSaveFolder()
            }
            true
        }

        prefKeyLogFileLocation = preferenceScreen.findPreference<Preference>("prefKeyLogFileLocation")
        prefKeyLogFileLocation?.setOnPreferenceClickListener {
            openLogSaveFolder()
            true
        }

        val prefKeySaveTestLogToFile = preferenceScreen.findPreference<Preference>("prefKeySaveTestLogToFile")
        // Manual check that the stored folder can still be written to.
        prefKeySaveTestLogToFile?.setOnPreferenceClickListener {
            val currentUri = prefs.getString("prefKeyLogFileLocation", "") ?: ""
            testWrite(Uri.parse(currentUri))
            true
        }

        // Limpargeração demos
        val isDemoOrNoLicense = (
                prefs.getBoolean("demoMode", false) ||
                        (us?.nome == "DEMO" && (us.nif == "507359690" || us.nif == "132456789" || us.nif == "123456789")) ||
                        loja?.licenceType == LicenceType.DEMO)
        // Shown only when none of the three demo conditions above hold: the demoMode flag, a DEMO
        // user with one of the listed NIF values, or a DEMO licence type.
        val deleteDemoData = findPreference<Preference>(getString(R.string.pref_key_delete_demo))
        deleteDemoData?.isVisible = !isDemoOrNoLicense
        if (!isDemoOrNoLicense) {
            deleteDemoData?.setOnPreferenceClickListener {
                val licence = DbAdapterLicence.getLicence()
                // The serial comes from the licence when it is non-empty, otherwise from the
                // session user, otherwise "". The store is the licence's when above 0, else the
                // user's, else 0. For example, licence loja 0 and user loja 5 give storeId 5.
                val serial = licence?.num_serie?.takeIf { it.isNotEmpty() } ?: us?.serial ?: ""
                val storeFromLicence = licence?.loja?.takeIf { it > 0 }
                val storeId = storeFromLicence ?: us?.loja ?: 0
                // Without both a serial and a positive store id, the agent login is never offered.
                if (serial.isEmpty() || storeId <= 0) {
                    UIToolkit.showErrorDialog(requireActivity(), message = R.string.error_missing_licence_info)
                } else {
                    UIToolkit.showDialog(requireActivity(),
                        DialogType.QUESTION,
                        R.string.confirmacao,
                        R.string.deleteDemoData,
                        negativeMessageIdRes = R.string.cancel,
                        listener = object : UIToolkit.ConfirmationDialogListener {
                            override fun onPositiveResponse() {
                                loginAgentToDeleteDemoData(serial, storeId)
                            }
                        })
                }
                true
            }
        }


        val forceSyncPreference = findPreference<Preference>(getString(R.string.pref_key_force_sync))
        // False when the store or its licence type is missing. The entry is then disabled and gets
        // no click handler.
        val canSync = loja?.licenceType?.canSync() == true
        forceSyncPreference?.isEnabled = canSync
        if (canSync) {
            forceSyncPreference?.setOnPreferenceClickListener {
                UIToolkit.showDialog(requireActivity(),
                    DialogType.QUESTION,
                    R.string.confirmacao,
                    R.string.pref_force_sync_confirmation,
                    R.string.ok,
                    R.string.cancel,
                    listener = object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            viewModel.onAction(
                                ExportDbActions.ForceDataSync
                            )
                        }
                    })
                true
            }
        }
    }

    /**
     * Agent credentials are needed before deletion. Only a successful login with both username and
     * password reaches the view model and starts the flow, and a failed login does nothing here.
     */
    private fun loginAgentToDeleteDemoData(serial: String, loja: Int) {
        AgentLoginDialog().login(object : AgentLoginDialog.AgentLoginInterface2 {
            override fun agentHasLoggedIn(loginOK: Boolean, username: String?, password: String?) {
                if (loginOK && username != null && password != null) {
                    Toast.makeText(requireContext(), R.string.agent_login_ok, Toast.LENGTH_LONG).show()
                    viewModel.setUsernameAndPassword(username, password, serial, loja)
                    clearDemoData()
                }
            }
        }).show(requireActivity().supportFragmentManager, "AgentLoginDialog")
    }

    /**
     * Starts or restarts the delete flow. The view model answers through uiState, for example with
     * SelectBackupFolder or AskForBackupPassword.
     */
    internal fun clearDemoData() {
        viewModel.onAction(
            ExportDbActions.CheckBackupFolder
        )
    }

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is started.
     */
    private val folderPickerLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocumentTree()
    ) { uri ->
        if (uri == null) {
            // A null uri means no folder was returned, so nothing is saved and the toast shows
            // "null".
            Toast.makeText(requireActivity(), "Pasta inválida $uri", Toast.LENGTH_SHORT)
                .show()
        } else {
            // The persisted read/write grant lets the stored tree URI keep working after the app
            // restarts.
            requireActivity().contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            val prefs = getPrefs()
            val editor = prefs.edit()
            editor.putString("prefKeyLogFileLocation", uri.toString())
            editor.apply()
            prefKeyLogFileLocation?.summary = uri.toString()
        }
    }

    /**
     * Cancelling returns silently. The state was already set to Idle before launch, so the flow
     * simply stops.
     */
    internal val backupFolderPickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri == null) return@registerForActivityResult
        requireActivity().contentResolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        viewModel.onAction(
            ExportDbActions.OnBackupFolderSelected(uri)
        )

    }

    /**
     * A null password shows an error with Yes, which restarts the whole flow via clearDemoData, or
     * No, which returns the view model to Idle. A password continues to the backup export.
     */
    internal fun askBackupPassword() {
        UIToolkit.askBackupPassword(requireContext(), onPasswordReceived = { backupPassword ->
            if (backupPassword == null) {
                UIToolkit.showDialog(
                    requireActivity(),
                    DialogType.ERROR,
                    R.string.error,
                    R.string.backup_password_not_set,
                    R.string.yes,
                    R.string.no,
                    listener = object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            clearDemoData()
                        }

                        override fun onNegativeResponse() {
                            viewModel.onAction(
                                ExportDbActions.SetIdle
                            )
                        }
                    })

            } else {
                viewModel.onAction(
                    ExportDbActions.OnExportBackup(backupPassword)
                )
            }
        })
    }

    private fun observeViewModel() {
        // flowWithLifecycle stops collecting when the fragment drops below STARTED and restarts
        // when it returns, so dialogs and pickers open only while the fragment is visible.
        lifecycleScope.launch {
            viewModel.uiState
                .flowWithLifecycle(lifecycle)
                .collect { state ->
                when (state.state) {
                    is ExportOperationState.Loading -> {
                        UIToolkit.showLoader(requireActivity(), state.state.message.asString(requireContext()))
                    }

                    // The state is reset to Idle before launching, so it does not stay at
                    // SelectBackupFolder once the picker has been requested.
                    ExportOperationState.SelectBackupFolder -> {
                        viewModel.onAction(ExportDbActions.SetIdle)
                        backupFolderPickerLauncher.launch(null)
                    }

                    // The state is not reset here; the password callback sends the next action.
                    ExportOperationState.AskForBackupPassword -> {
                        askBackupPassword()
                    }

                    is ExportOperationState.ConfirmAlert -> {
                        // The state carries its own follow-up action. Confirming sends okAction
                        // and cancelling sends SetIdle, and both hide the loader first.
                        UIToolkit.showDialog(requireActivity(),
                            DialogType.QUESTION,
                            state.state.title.asString(requireContext()),
                            state.state.text.asString(requireContext()),
                            noLabel = getString(R.string.cancel),
                            listener = object : UIToolkit.ConfirmationDialogListener {
                                override fun onPositiveResponse() {
                                    UIToolkit.hideLoader()
                                    viewModel.onAction(state.state.okAction)
                                }

                                override fun onNegativeResponse() {
                                    UIToolkit.hideLoader()
                                    viewModel.onAction(
                                        ExportDbActions.SetIdle
                                    )
                                }
                            })
                    }

                    is ExportOperationState.Error -> {
                        UIToolkit.hideLoader()
                        // The state's okAction is sent from the error dialog's callback.
                        UIToolkit.showErrorDialog(requireActivity(), message = state.state.message.asString(requireContext())) {
                            viewModel.onAction(state.state.okAction)
                        }
                    }

                    ExportOperationState.Idle -> {
                        UIToolkit.hideLoader()
                    }

                    // After deletion, the state returns to Idle and a restart is offered.
                    ExportOperationState.ClearDemoDataCompleted -> {
                        viewModel.onAction(
                            ExportDbActions.SetIdle
                        )
                        UIToolkit.hideLoader()
                        askRestartApp()
                        Toast.makeText(requireContext(), R.string.demoDataDeleted, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun openLogSaveFolder() {
        folderPickerLauncher.launch(null)
    }

    /**
     * Reuses test.txt in the chosen tree or creates it, then opens it in "wa" mode so each test
     * appends a line instead of overwriting. A null tree or file shows the not-found toast, and
     * any exception, such as a lost grant, is shown as a toast with its message.
     */
    private fun testWrite(logFolderUri: Uri) {
        try {
            val dir = DocumentFile.fromTreeUri(requireContext(), logFolderUri)

            var file = dir?.findFile("test.txt")

            if (file == null) {
                file = dir?.createFile("text/plain", "test.txt")
            }

            if (file != null) {
                // use closes both the stream and the file descriptor even if the write throws.
                requireActivity().contentResolver.openFileDescriptor(file.uri, "wa")
                    ?.use { pfd ->
                        FileOutputStream(pfd.fileDescriptor)
                            .use { fos -> fos.write("Test is OK!\n".toByteArray()) }
                    }
                val msg = "Verificar ficheiro test.txt na pasta"
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
            } else {
                val msg = "Erro, ficheiro não encontrado."
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
            }


        } catch (e: Exception) {
            Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
        }
    }

}

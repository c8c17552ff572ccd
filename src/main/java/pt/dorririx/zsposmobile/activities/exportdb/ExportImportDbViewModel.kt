/*
 * Backs a screen that saves and restores backups of the database and settings in a user-chosen
 * folder, schedules automatic backups and starts syncs. Screen input goes through onAction, which
 * runs each action in viewModelScope and hands it to suspend helpers. Those helpers write the
 * current operation (loading, alert, error or idle) into _uiState, and uiState merges that with
 * live WorkManager schedule info. One-shot events such as share, pick folder and finish go out
 * through a buffered channel exposed as screenEventFlow. Settings live in SharedPreferences, and
 * listing, exporting and scheduling all require getBackupFolderWithAlerts to approve the folder
 * first.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.app.Application
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import dagger.Lazy
import java.time.LocalTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbActions.OnBackupFolderChangeRequest
import pt.dorririx.zsposmobile.activities.viewmodel.GetPendingItemsCountUseCase
import pt.dorririx.zsposmobile.api.DefaultPreferences
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.api.zapi.sync.getStatusMessages
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.MessageResource.ResourceString
import pt.dorririx.zsposmobile.common.MessageResource.ResourceStringWithMessage
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.SyncUpdater
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Every dependency after prefs is a dagger Lazy, so it is only created on its first get() call,
 * inside whichever action needs it.
 */
class ExportImportDbViewModel @Inject constructor(
    internal val app: Application,
    @DefaultPreferences internal val prefs: SharedPreferences,
    internal val exporter: Lazy<DatabaseExporter>,
    private val synchronizer: Lazy<Synchronizer>,
    private val pendingItemsCountUseCase: Lazy<GetPendingItemsCountUseCase>,
    private val baseRepo: Lazy<BaseRepositoryInterface>,
) : ViewModel() {

    /**
     * Preference keys used by the auto-backup settings. Only the enabled key is public, so other
     * code can read whether auto-backup is on.
     */
    companion object {
        /**
         * Used when no maximum-backups preference has been stored yet.
         */
        private const val DEFAULT_MAX_BACKUPS = 5
        const val PREF_KEY_AUTOBACKUP_ENABLED = "autobackupEnabled"
        private const val PREF_KEY_AUTOBACKUP_FREQUENCY = "autobackupFrequency"
        private const val PREF_KEY_AUTOBACKUP_MAX_BACKUPS = "autobackupMaxBackups"
        private const val PREF_KEY_AUTOBACKUP_PASSWORD = "autobackupPassword"
        private const val PREF_KEY_AUTOBACKUP_PASSWORD_TIME = "autobackupPasswordTime"
        private const val PREF_KEY_AUTOBACKUP_TIME = "autobackupTime"
    }

    private var isDemo: Boolean = false

    /**
     * Declared before uiState because getNextBackupScheduleFlow reads it while uiState is being
     * initialised; moving it below would leave it unset at that point.
     */
    private val workManager = WorkManager.getInstance(app)

    /**
     * A buffered channel lets sendEvent hand off events without waiting for the screen. Because
     * receiveAsFlow is used, each event reaches only one collector and is not replayed to later
     * ones.
     */
    private val eventChannel = Channel<ExportImportBbEvents>(Channel.BUFFERED)
    val screenEventFlow = eventChannel.receiveAsFlow()

    /**
     * Called once, from the initialiser of uiState. It passes this view model so the schedule flow
     * can use it, for example through formatTimeLeft.
     */
    private fun getNextBackupScheduleFlow(): Flow<BackupScheduleState> {
        // The unique work name is the worker's simple class name, the same key autoBackupWorkFlow
        // watches.
        // NextBackupScheduleFlow turns each WorkInfo list into the state shown: scheduled with its
        // time and time left, running, completed, failed or not scheduled.
        return NextBackupScheduleFlow(
            workManager.getWorkInfosForUniqueWorkFlow(AutoBackupWorker2::class.java.simpleName),
            this
        )
    }

    /**
     * The single writable source of screen state. The helpers below replace it through copy,
     * update or emit; uiState is the read side.
     */
    internal val _uiState = MutableStateFlow(ExportImportUIState())

    /**
     * Each emission from either flow yields a copy of the current state whose autobackup.state is
     * replaced by the latest schedule. WhileSubscribed(5000) keeps the WorkManager query alive for
     * 5 s after the last collector leaves, so a quick configuration change does not restart it.
     * Until the first combined value arrives, the snapshot of _uiState at construction is shown.
     */
    val uiState = combine(getNextBackupScheduleFlow(), _uiState) { nextBackupSchedule, currentState ->
        currentState.copy(
            autobackup = currentState.autobackup.copy(state = nextBackupSchedule)
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), _uiState.value)

    /**
     * Emits true while any work under the worker's unique name is not finished.
     * distinctUntilChanged passes on only real changes, for example enqueued followed by running
     * stays one true. drop(1) skips the value present when collection starts, so collectors only
     * see transitions.
     */
    val autoBackupWorkFlow: Flow<Boolean> = WorkManager.getInstance(app)
        .getWorkInfosForUniqueWorkFlow(AutoBackupWorker2::class.java.simpleName)
        .map { workInfos -> workInfos.any { !it.state.isFinished } }
        .distinctUntilChanged()
        .drop(1)
    /**
     * Runs once per view model: it loads the backup folder, then the auto-backup preferences and
     * pending sync counts.
     */
    init {

        viewModelScope.launch {
            isDemo = prefs.getBoolean("demoMode", false)

            // With no stored folder, a default folder is created and its URI is saved, published
            // and listed inside the callback. listBackupFiles must come after the emit because it
            // reads the folder from _uiState, not from prefs.
            val backupFolder = prefs.getString("backupFolder", "") ?: ""
            if (backupFolder.isEmpty()) {
                createDefaultBackupFolderAndGetUri { backupFolderUri ->
                    viewModelScope.launch {
                        prefs.edit {
                            putString("backupFolder", backupFolderUri.toString())
                        }
                        _uiState.emit(_uiState.value.copy(
                            backupFolder = backupFolderUri.toString()
                        ))
                        listBackupFiles()
                    }
                }
            } else {
                _uiState.emit(_uiState.value.copy(
                    backupFolder = backupFolder
                ))

                // With a stored folder, listing can run right away. An unusable folder makes it
                // show the change-folder alert instead.
                listBackupFiles()
            }

            // Checking and loading autobackup preferences
            val autobackupEnabled = prefs.getBoolean(PREF_KEY_AUTOBACKUP_ENABLED, false)
            // Defaults when nothing is stored: 1 day, DEFAULT_MAX_BACKUPS copies and "00:00". The
            // section starts expanded exactly when auto-backup is enabled.
            val autobackupFrequency = prefs.getInt(PREF_KEY_AUTOBACKUP_FREQUENCY, 1)
            val autobackupMaxBackups = prefs.getInt(PREF_KEY_AUTOBACKUP_MAX_BACKUPS, DEFAULT_MAX_BACKUPS)
            val autobackupTime = prefs.getString(PREF_KEY_AUTOBACKUP_TIME, "00:00") ?: "00:00"
            // An empty password time is how enableAutoBackups tells that no auto-backup password
            // has been set.
            val autobackupPasswordTime = prefs.getString(PREF_KEY_AUTOBACKUP_PASSWORD_TIME, "") ?: ""

            // Update the ui state with the current autobackup status and preferences.
            _uiState.update { currentState ->
                currentState.copy(
                    autobackup = currentState.autobackup.copy(
                        expanded = autobackupEnabled,
                        enabled = autobackupEnabled,
                        frequency = AutobackupFrequency.fromDays(autobackupFrequency),
                        backupAtTime = autobackupTime,
                        maximumNumberBackups = autobackupMaxBackups,
                        backupPasswordTime = autobackupPasswordTime
                    ),
                    pendingSyncItems =  getItemsPendingSync(),
                )

            }

        }

    }

    /**
     * Sending from a new coroutine means the caller never waits, even when the channel buffer is
     * full. The returned Job can be ignored, as every caller here does.
     */
    fun CoroutineScope.sendEvent(event: ExportImportBbEvents): Job = launch {
        eventChannel.send(event)
    }

    /**
     * Replaces only the operation state and keeps the rest of the screen state as it is.
     */
    internal suspend fun updateIOState(state: ExportImportOperationState) {
        _uiState.emit(_uiState.value.copy(state = state))
    }

    /**
     * Converts milliseconds to whole minutes and splits them into days, hours and minutes.
     * Example: 90,061,000 ms gives 1,501 minutes, 1 day, (1501 % 1440) / 60 = 1 hour and 1501 % 60
     * = 1 minute, so the result is "1 d 1 hr 1 min". Zero or negative input gives "< 1min". Values
     * between 1 and 59,999 ms give "0 min".
     */
    fun formatTimeLeft(millis: Long): String {
        if (millis <= 0L) {
            return "< 1min"
        }
        val totalMinutes = millis / 60000L
        val days = totalMinutes / 1440L
        val hours = totalMinutes % 1440L / 60L
        val minutes = totalMinutes % 60L
        val builder = StringBuilder()
        if (days > 0L) {
            builder.append("$days d ")
        }
        // Once days are shown, hours are always shown too, even when zero, as in "1 d 0 hr 5 min".
        // Minutes are always appended, and trim removes the trailing space.
        if (hours > 0L || days > 0L) {
            builder.append("$hours hr ")
        }
        return builder.append("$minutes min").toString().trim()
    }

    fun onAction(action: ExportImportDbActions) {
        viewModelScope.launch {
            when (action) {
                is ExportImportDbActions.ImportBackup -> importBackup(action)
                // Each action runs in its own coroutine, so two actions can overlap.
                ExportImportDbActions.ForceSyncAllItems -> forceSyncAllItemsUp()
                is ExportImportDbActions.OnExportBackup -> exportBackup(action.password)
                is ExportImportDbActions.OnBackupFolderSelected -> setBackupFolder(action.uri)
                is ExportImportDbActions.CheckBoxExportDatabase -> _uiState.update { it.copy(exportDatabase = action.checked) }
                is ExportImportDbActions.CheckBoxExportSettings -> _uiState.update { it.copy(exportSettings = action.checked) }
                // The same 8-character minimum the import and auto-backup password dialogs ask for.
                ExportImportDbActions.OnExportClick -> updateIOState(ExportImportOperationState.ExportDataAlert { it.length >= 8 })
                // Closes whatever dialog is open by returning to the idle state.
                ExportImportDbActions.OnDialogCancel -> updateIOState(ExportImportOperationState.Idle)
                // Listing again on resume picks up files added or removed outside the app. It also
                // re-shows the folder alert while the folder is still unusable.
                ExportImportDbActions.OnResume -> listBackupFiles()
                ExportImportDbActions.OnSetAutobackupPasswordRequest -> updateIOState(ExportImportOperationState.ShowAutobackupPasswordDialog)
                is ExportImportDbActions.SetAutobackupPassword -> setAutobackupPassword(action.password)
                is ExportImportDbActions.OnShareItem -> {
                    // The dialog is cleared before the share event goes out, so it is not still
                    // open when the screen comes back.
                    updateIOState(ExportImportOperationState.Idle)
                    viewModelScope.sendEvent(ExportImportBbEvents.ShareFile(action.file.uri))
                }
                is ExportImportDbActions.OnDeleteClick -> updateIOState(
                    ExportImportOperationState.ShowAlert(
                        DialogType.WARNING,
                        ResourceString(R.string.delete),
                        MessageResource.StandardString(action.file.name ?: ""),
                        ExportImportDbActions.DeleteBackup(action.file),
                        ResourceString(R.string.delete)
                    )
                )
                is ExportImportDbActions.DeleteBackup -> {
                    // After the delete, the state returns to idle and the folder is listed again,
                    // so the list reflects what is now on disk.
                    action.file.delete()
                    updateIOState(ExportImportOperationState.Idle)
                    listBackupFiles()
                }
                is ExportImportDbActions.ImportItemClick -> updateIOState(
                    ExportImportOperationState.ImportDataAlert(
                        file = action.item.file,
                        itemName = action.item.file.name ?: action.item.fileName,
                        importDB = action.item.isDatabase,
                        importSettings = action.item.isSettings,
                        dbAvailable = action.item.isDatabase,
                        settingsAvailable = action.item.isSettings
                    )
                )
                is ExportImportDbActions.CheckBoxImportDatabase -> updateImportAlert { it.copy(importDB = action.checked) }
                is ExportImportDbActions.CheckBoxImportSettings -> updateImportAlert { it.copy(importSettings = action.checked) }
                is ExportImportDbActions.OnImportPasswordChange -> updateImportAlert { it.copy(password = action.password) }
                // Asks before rebooting. RebootApp is passed to ShowAlert together with the reboot
                // and no labels.
                ExportImportDbActions.AskToRebootApp -> updateIOState(
                    ExportImportOperationState.ShowAlert(
                        DialogType.QUESTION,
                        ResourceString(R.string.reboot_title),
                        ResourceString(R.string.reiniciar_app_agora),
                        ExportImportDbActions.RebootApp,
                        ResourceString(R.string.reboot),
                        ResourceString(R.string.no)
                    )
                )
                ExportImportDbActions.RebootApp -> ZSPosMobile.reboot(app)
                is OnBackupFolderChangeRequest -> {
                    updateIOState(ExportImportOperationState.Idle)
                    viewModelScope.sendEvent(ExportImportBbEvents.SelectBackupFolder(action.uri))
                }
                // The loading state stays until checkSyncStatusOnFinished sees a finished status,
                // which then sets idle and refreshes the pending counts.
                ExportImportDbActions.SyncPendingItems -> {
                    updateIOState(ExportImportOperationState.Loading(ResourceString(R.string.syncing)))
                    synchronizer.get().forceManualSync()
                    checkSyncStatusOnFinished()
                }
                is ExportImportDbActions.ToggleItemSelection -> _uiState.update { current ->
                    current.copy(backupList = current.backupList.map {
                        // Entries are matched by URI, so only the tapped file flips its selection
                        // and the list order stays the same.
                        if (it.file.uri == action.item.file.uri) it.copy(selected = !it.selected) else it
                    })
                }
                is ExportImportDbActions.AutobackupToggle -> {
                    // The flag is saved before scheduling is tried. If enableAutoBackups stops at
                    // the folder alert or the password dialog, the preference stays true without
                    // any work being scheduled.
                    prefs.edit { putBoolean(PREF_KEY_AUTOBACKUP_ENABLED, action.enabled) }
                    _uiState.update { it.copy(autobackup = it.autobackup.copy(enabled = action.enabled, expanded = action.enabled)) }
                    if (action.enabled) enableAutoBackups() else AutoBackupWorker2.cancelWork(app)
                }
                is ExportImportDbActions.AutobackupFrequencyChange -> updateAutobackup {
                    // Text that is not a number becomes 0 days. enableAutoBackups then shows an
                    // error for any frequency whose day count is below 1.
                    it.copy(frequency = AutobackupFrequency.fromDays(action.intervalDays.toIntOrNull() ?: 0))
                }
                is ExportImportDbActions.AutobackupMaxBackupsChange -> action.maximumNumberBackups.toIntOrNull()?.let { max ->
                    updateAutobackup { it.copy(maximumNumberBackups = max) }
                }
                is ExportImportDbActions.AutobackupTimeChange -> updateAutobackup { it.copy(backupAtTime = action.backupAtTime) }
                // Only changes whether the section is shown; nothing is saved or scheduled.
                ExportImportDbActions.AutobackupExpandToggle -> _uiState.update { it.copy(autobackup = it.autobackup.copy(expanded = !it.autobackup.expanded)) }
                // The screen closes through an event, so the view model holds no reference to the
                // activity.
                ExportImportDbActions.OnBackPressed -> viewModelScope.sendEvent(ExportImportBbEvents.FinishActivity)
            }
        }
    }

    /**
     * Does nothing unless the import dialog is the current state, so checkbox or password events
     * arriving after it closes are dropped.
     */
    private suspend fun updateImportAlert(change: (ExportImportOperationState.ImportDataAlert) -> ExportImportOperationState.ImportDataAlert) {
        (_uiState.value.state as? ExportImportOperationState.ImportDataAlert)?.let { updateIOState(change(it)) }
    }

    /** Frequency, time and maximum are saved when scheduling goes ahead, so a running schedule is made again. */
    private suspend fun updateAutobackup(change: (AutobackupState) -> AutobackupState) {
        // update retries the compare-and-set, so change can run more than once and must not have
        // side effects.
        _uiState.update { it.copy(autobackup = change(it.autobackup)) }
        // When auto-backup is off, the change stays only in memory and is not written to prefs.
        if (_uiState.value.autobackup.enabled) enableAutoBackups()
    }

    /**
     * The password and its time stamp are saved together. A non-empty time is what marks a
     * password as set for enableAutoBackups.
     */
    private suspend fun setAutobackupPassword(password: String) {
        val time = TimeTools.currentDateTime()
        // Writing before rescheduling matters because enableAutoBackups reads the password back
        // from prefs. An apply-style edit updates the in-memory values right away, so that read
        // sees the new value.
        prefs.edit {
            putString(PREF_KEY_AUTOBACKUP_PASSWORD, password)
            putString(PREF_KEY_AUTOBACKUP_PASSWORD_TIME, time)
        }
        _uiState.update {
            it.copy(state = ExportImportOperationState.Idle, autobackup = it.autobackup.copy(backupPasswordTime = time))
        }
        // Rescheduling when enabled passes the new password to the scheduled worker.
        if (_uiState.value.autobackup.enabled) enableAutoBackups()
    }

    /**
     * Marks every table for sync, logs out through the repository, forces an upload and then
     * offers a reboot. A failed logout shows a sync error and stops, and the tables stay marked.
     */
    private suspend fun forceSyncAllItemsUp() {
        updateIOState(ExportImportOperationState.Loading(ResourceString(R.string.syncing)))
        val db = DbAdapter.getInstance(app).database!!
        SyncUpdater(db).markAllTablesForSync()
        val result = baseRepo.get().logout()

        if (result.isFailure) {
            updateIOState(
                ExportImportOperationState.Error(
                    ResourceStringWithMessage(
                        R.string.sync_error,
                        result.exceptionOrNull()?.localizedMessage ?: ""
                    )
                )
            )
            return
        }
        Logger.w("Logout successful before force sync all items.")
        synchronizer.get().forceUpload()
        // Both outcomes offer RebootApp. Only the dialog type, title and message depend on whether
        // the status is SyncDone.
        val syncState = checkSyncStatusOnFinished()
        if (syncState == SynchronizerStatus.SyncDone) {
            updateIOState(
                ExportImportOperationState.ShowAlert(
                    DialogType.SUCCESS,
                    ResourceString(R.string.success),
                    ResourceString(R.string.sync_done_reboot),
                    ExportImportDbActions.RebootApp,
                    ResourceString(R.string.reboot),
                    ResourceString(R.string.no)
                )
            )
        } else {
            // Shows the first status message, or an empty string if the status has none.
            val message=syncState.getStatusMessages().firstOrNull()?.asString(app)?:""
            updateIOState(
                ExportImportOperationState.ShowAlert(
                    DialogType.WARNING,
                    ResourceString(R.string.sync_error),
                    ResourceString(R.string.sync_done_reboot_anyway, message),
                    ExportImportDbActions.RebootApp,
                    ResourceString(R.string.reboot),
                    ResourceString(R.string.no)
                )
            )
        }
    }
    /**
     * first suspends until an emitted status passes isSyncFinished and returns it; if none ever
     * does, this and its caller wait for good. Afterwards the state is set to idle with fresh
     * pending counts. forceSyncAllItemsUp then replaces that idle state with its result alert.
     */
    private suspend fun checkSyncStatusOnFinished(): SynchronizerStatus {
        delay(500.milliseconds)
        val finalStatus= synchronizer.get().syncStatus.first {   status -> isSyncFinished(status)}
        _uiState.update { currentState->
            currentState.copy(
                state = ExportImportOperationState.Idle,
                pendingSyncItems = getItemsPendingSync()
            )
        }
        return finalStatus
    }
    /**
     * Turns the use case's entity-to-count map into label-to-text pairs for display. Any exception
     * is logged and gives an empty map, so the screen shows no counts instead of failing. If two
     * entity types share a name resource, toMap keeps the last one.
     */
    private suspend fun getItemsPendingSync(): Map<MessageResource, String> {
        val pendingItems = try {
            pendingItemsCountUseCase.get().invoke()
        } catch (e: Exception) {
            Logger.e(e)
            emptyMap()
        }
        return pendingItems.map { (entityType, count) ->
            ResourceString(entityType.nameRes) to count.toString()
        }.toMap()
    }
    /**
     * Checks the folder, frequency, maximum, time and password in that order. Only when all of
     * them pass are the settings written to prefs and the worker scheduled. Any check that fails
     * leaves the earlier schedule and the saved settings as they were.
     */
    private suspend fun enableAutoBackups() {
        // This view model checks if the backup folder exists and is accessible.
        // If not, it informs the user about the issue and returns to the main UI state.
        val documentFile = getBackupFolderWithAlerts() ?: return

        // Fetching the selected frequency from the UI state.
        val selectedFrequency = _uiState.value.autobackup.frequency.days
        // A frequency below 1 day is refused with an error state.
        if (selectedFrequency < 1) {
            _uiState.update {  current ->
                current.copy(
                    state = ExportImportOperationState.Error(
                        ResourceString(R.string.autobackup_frequency_invalid)
                    )
                )
            }
            return
        }

        // Fetching the maximum number of backups, clamping it to 0 if it is negative.
        val getMaximumNumberBackups = _uiState.value.autobackup.maximumNumberBackups
        // A negative maximum is stored as 0 both on screen and in what gets scheduled.
        val maximumNumberBackups = if (getMaximumNumberBackups < 0) {
            _uiState.update { current ->
                current.copy(
                    autobackup = current.autobackup.copy(
                        maximumNumberBackups = 0
                    )
                )
            }
            0
        } else {
            getMaximumNumberBackups
        }

        // Parsing the backup time, defaulting to midnight if it can't be parsed.
        val backupLocalTime = try {
            // LocalTime.parse expects ISO times with two-digit hours, such as "07:30" or
            // "07:30:15". "7:30" fails and falls back to midnight.
            LocalTime.parse(_uiState.value.autobackup.backupAtTime)
        } catch (e: Exception) {
            LocalTime.MIDNIGHT
        }

        // Both the time stamp and the password must be non-empty; otherwise the password dialog is
        // shown instead of scheduling.
        val lastUpdateTime = prefs.getString(PREF_KEY_AUTOBACKUP_PASSWORD_TIME, "")
            ?: ""
        val autoEncryptionPassword = prefs.getString(PREF_KEY_AUTOBACKUP_PASSWORD, "")
            ?: ""

        // Checking if the user has set a password for the automatic backups.
        if (lastUpdateTime.isEmpty() || autoEncryptionPassword.isEmpty()) {
            // If the password is not set, we ask for it.
            updateIOState(ExportImportOperationState.ShowAutobackupPasswordDialog)
            return
        }
        // Shorter passwords, such as one stored some other way, give an invalid-password error,
        // and the settings are not saved.
        if (autoEncryptionPassword.isNotEmpty() && autoEncryptionPassword.length >= 8) {
            prefs.edit {
                putInt(PREF_KEY_AUTOBACKUP_FREQUENCY, selectedFrequency)
                // Stored in normalised form, so an input like "07:30:00" is saved as "07:30" and a
                // parse fallback is saved as "00:00".
                putString(PREF_KEY_AUTOBACKUP_TIME, backupLocalTime.toString())
                putInt(PREF_KEY_AUTOBACKUP_MAX_BACKUPS, maximumNumberBackups)
            }
            // The folder is passed to the worker as the stored preference string, not the one in
            // the screen state.
            val backupFolder = prefs.getString("backupFolder", "")
            AutoBackupWorker2.schedule(
                appContext = app,
                time = backupLocalTime,
                frequencyDays = selectedFrequency,
                password = autoEncryptionPassword,
                backupFolder = backupFolder ?: "",
                maxBackups = maximumNumberBackups
            )
        } else {
            updateIOState(
                ExportImportOperationState.Error(
                    ResourceString(R.string.invalid_password)
                )
            )
        }
    }

    /**
     * Shows loading and imports the chosen parts with the given password, using the current folder
     * resolved as a document tree. fromTreeUri may give null here, and that value is passed on as
     * it is. On success, a device that can sync is asked whether to force-sync; otherwise the user
     * is offered a reboot.
     */
    private suspend fun ExportImportDbViewModel.importBackup(
        action: ExportImportDbActions.ImportBackup
    ) {
        val backupFileToImport = action.file
        val password = action.password
        val importDB = action.importDB
        val importSettings = action.importSettings

        updateIOState(ExportImportOperationState.Loading(ResourceString(R.string.importing_data)))
        val backupFolder= DocumentFile.fromTreeUri(app, _uiState.value.backupFolder.toUri())
        val importResult = exporter.get().import(
            backupFileToImport,
            backupFolder,
            password,
            importDB,
            importSettings,
        )
        if (importResult.isSuccess) {
            if (Global.canSync()){
                updateIOState(
                    ExportImportOperationState.ShowAlert(
                        DialogType.QUESTION,
                        ResourceString(R.string.import_success),
                        ResourceString(R.string.import_complete_sync_prompt),
                        ExportImportDbActions.ForceSyncAllItems,
                        ResourceString(R.string.forcesync),
                        ResourceString(R.string.no),
                        ExportImportDbActions.AskToRebootApp
                    )
                )
            }else
                updateIOState(
                    ExportImportOperationState.ShowAlert(
                        DialogType.SUCCESS,
                        ResourceString(R.string.success),
                        ResourceString(R.string.import_success_reboot),
                        ExportImportDbActions.RebootApp,
                        ResourceString(R.string.reboot)
                    )
                )
        }
        // Exactly one of the success branch and this failure branch runs. An ExceptionWrapper's
        // message resource is preferred, then the exception message, then an empty string.
        importResult.onFailure { error ->
            val errorMessage = (error as? ExceptionWrapper)?.messageRes?.asString(app) ?: (error.message ?: "")
            updateIOState(
                ExportImportOperationState.Error(
                    ResourceStringWithMessage(
                        R.string.error_importing_data,
                        errorMessage
                    )
                )
            )
        }
    }

    /**
     * Returns a usable folder or null after showing an alert. All three alerts offer
     * OnBackupFolderChangeRequest: with a null URI when no folder is set, or with the current URI
     * when it fails to parse or is missing, not a directory or not writable. Callers simply return
     * on null.
     */
    private suspend fun getBackupFolderWithAlerts(): DocumentFile? {
        if (_uiState.value.backupFolder.isEmpty()) {
            updateIOState(
                ExportImportOperationState.ShowAlert(
                    DialogType.WARNING,
                    ResourceString(R.string.error),
                    ResourceString(R.string.backup_folder_not_selected),
                    OnBackupFolderChangeRequest(null),
                    ResourceString(R.string.yes)
                )
            )
            return null
        }
        val documentFile = try {
            DocumentFile.fromTreeUri(app, _uiState.value.backupFolder.toUri())
        } catch (e: Exception) {
            Logger.e(e)
            updateIOState(
                ExportImportOperationState.ShowAlert(
                    DialogType.WARNING,
                    ResourceString(R.string.error),
                    ResourceStringWithMessage(R.string.error_parsing_folder_uri, e.message ?: ""),
                    OnBackupFolderChangeRequest(_uiState.value.backupFolder.toUri()),
                    ResourceString(R.string.yes)
                )
            )
            return null
        }
        if (documentFile == null || !documentFile.exists() || !documentFile.isDirectory || !documentFile.canWrite()) {
            updateIOState(
                ExportImportOperationState.ShowAlert(
                    DialogType.WARNING,
                    ResourceString(R.string.warning),
                    ResourceString(R.string.backup_folder_not_readable),
                    OnBackupFolderChangeRequest(_uiState.value.backupFolder.toUri()),
                    ResourceString(R.string.yes)
                )
            )
            return null
        }
        return documentFile
    }

    private suspend fun exportBackup(dbPassword: String) {
        val documentFile = getBackupFolderWithAlerts() ?: return
        val exportDatabase = _uiState.value.exportDatabase
        val exportSettings = _uiState.value.exportSettings

        // At least one of database or settings must be ticked; otherwise nothing is exported.
        if (!exportDatabase && !exportSettings) {
            updateIOState(
                ExportImportOperationState.Error(
                    ResourceString(R.string.nothing_to_export)
                )
            )
            return
        }
        updateIOState(ExportImportOperationState.Loading(ResourceString(R.string.exporting_data)))

        // The export runs in a new viewModelScope coroutine only after checkDatabase reports that
        // the database exists. If it does not, an error with the returned message is shown.
        ZSPosMobile.checkDatabase(app) { databaseExists, message ->
            // Using viewModelScope to launch the coroutine
            viewModelScope.launch {
                if (!databaseExists) {
                    updateIOState(
                        ExportImportOperationState.Error(
                            ResourceStringWithMessage(R.string.error, message)
                        )
                    )
                    return@launch
                }
                // Manual exports are tagged EXPORT_MANUAL. On success the dialog clears and the
                // list reloads so the new file appears.
                exporter.get().export(
                    documentFile,
                    dbPassword,
                    exportDatabase,
                    exportSettings,
                    DatabaseExporter.BackupLogType.EXPORT_MANUAL,
                ).onSuccess {
                    updateIOState(ExportImportOperationState.Idle)
                    listBackupFiles()
                }.onFailure { error ->
                    updateIOState(
                        ExportImportOperationState.Error(
                            ResourceStringWithMessage(R.string.error, error.message ?: "")
                        )
                    )
                }

            }
        }
    }
    /**
     * Lists files newest first by last-modified time and keeps only backup names. An empty folder,
     * or one with no matching names, ends with an empty list.
     */
    internal suspend fun listBackupFiles() {
        // This function checks the backup folder and lists all backup files.
        // If the folder is not set or accessible, it shows an error message.
        val backupFolder = getBackupFolderWithAlerts() ?: return
        val backupFiles = backupFolder.listFiles().takeIf { it.isNotEmpty() }?.sortedByDescending {
            file -> file.lastModified()
        }?.filter { file ->
            val name = file.name ?: ""
            // For example, "zsposmobile_a.zip" and "zsposmobile_b.db" are kept, while "notes.zip"
            // and "zsposmobile_a.txt" are dropped.
            name.startsWith("zsposmobile_") && (name.endsWith(".db") || name.endsWith(".zip") || name.endsWith(".xml"))
        } ?:run{
            _uiState.emit(_uiState.value.copy(
                backupList = emptyList()
            ))
            return
        }
        _uiState.emit(_uiState.value.copy(
            backupList = backupFiles.map { file -> UiBackupFile.fromFile(file) }
        ))
    }
}

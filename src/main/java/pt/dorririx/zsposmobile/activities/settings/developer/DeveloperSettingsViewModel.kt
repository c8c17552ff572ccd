/*
 * Runs the developer settings actions: exporting a database backup to a user-chosen folder and
 * then clearing demo data, and forcing a full re-upload of local data. The UI sends actions
 * through onAction. The view model reports progress only by replacing the state inside one
 * StateFlow of ExportUIState. The usual export path is SelectBackupFolder, then
 * OnBackupFolderSelected (which stores the URI), then AskForBackupPassword, then OnExportBackup,
 * then an optional sync, the export, and demo data cleanup. setUsernameAndPassword must run before
 * an export, because the cleanup authenticates with those values and isCloud decides whether a
 * sync runs first.
 */
package pt.dorririx.zsposmobile.activities.settings.developer

import android.app.Application
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.edit
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.exportdb.DatabaseExporter
import pt.dorririx.zsposmobile.api.DefaultPreferences
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.Synchronizer
import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus
import pt.dorririx.zsposmobile.api.zstools.ZSToolsRepository
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.SyncUpdater
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * The exporter, synchronizer and base repository are dagger.Lazy, so each is only built on its
 * first get() call.
 */
class DeveloperSettingsViewModel @Inject constructor(
    val app: Application,
    @DefaultPreferences val prefs: SharedPreferences,
    private val exporter: dagger.Lazy<DatabaseExporter>,
    private val zsToolsRepo: ZSToolsRepository,
    private val synchronizer: dagger.Lazy<Synchronizer>,
    private val baseRepo: dagger.Lazy<BaseRepositoryInterface>,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ExportUIState())
    val uiState: StateFlow<ExportUIState> = _uiState.asStateFlow()

    /**
     * Stays false until setUsernameAndPassword runs, so until then an export skips the pre-export
     * sync and the cloud store cleanup.
     */
    private var isCloud = false
    private var username = ""
    private var password = ""
    private var serial = ""
    private var loja =0

    /**
     * isCloud is captured at call time from Global.isOfflineVersion(), not re-read on each export.
     */
    fun setUsernameAndPassword(username : String, password : String, serial : String, loja : Int) {
        this.username = username
        this.password = password
        this.serial = serial
        this.loja = loja
        this.isCloud = Global.isOfflineVersion().not()
    }

    /**
     * Each call launches its own coroutine and returns its Job, so two actions can run at once and
     * both write to the same state.
     */
    fun onAction(action: ExportDbActions): Job = viewModelScope.launch {
        when (action) {
            is ExportDbActions.CheckBackupFolder -> checkBackupFolder()
            is ExportDbActions.ForceDataSync -> forceDataSync()
            is ExportDbActions.OnBackupFolderSelected -> {
                val folder = action.uri.toString()
                // The URI string is stored as is under "backupFolder"; getBackupFolderWithAlerts
                // reads it back and checks it later.
                prefs.edit { putString("backupFolder", folder) }
                updateState(ExportOperationState.AskForBackupPassword)
            }

            is ExportDbActions.OnExportBackup -> exportBackup(action.password)
            is ExportDbActions.SelectBackupFolder -> updateState(ExportOperationState.SelectBackupFolder)
            is ExportDbActions.SetIdle -> updateState(ExportOperationState.Idle)
            is ExportDbActions.FinishOnError -> updateState(ExportOperationState.ClearDemoDataCompleted)
            is ExportDbActions.RestartApp -> ZSPosMobile.reboot(app)
        }
    }

    /**
     * Marks every table for sync, logs out, forces an upload, waits while the synchronizer reports
     * Starting or Syncing, then turns the final status into UI state.
     */
    private suspend fun forceDataSync() {
        updateState(ExportOperationState.Loading(MessageResource.ResourceString(R.string.syncing)))
        val db = DbAdapter.getInstance(app).database!!
        SyncUpdater(db).markAllTablesForSync()
        // If logout fails, the error is shown and the upload is skipped, but the tables stay
        // marked for sync.
        baseRepo.get().logout().onFailure {
            updateState(
                ExportOperationState.Error(
                    MessageResource.ResourceStringWithMessage(R.string.sync_error, it.localizedMessage ?: "")
                )
            )
            return
        }
        Logger.w("Logout successful before force sync all items.")
        synchronizer.get().forceUpload()
        // The one-second wait gives the synchronizer time to change status; otherwise takeWhile
        // would end at once if the flow still reports an earlier non-syncing status.
        delay(1000)
        synchronizer.get().syncStatus.takeWhile { it is SynchronizerStatus.Syncing || it is SynchronizerStatus.Starting }
            .collect { status ->
                Logger.w("Sync status: $status")
            }
        // The restart prompt appears only on SyncDone; every other outcome has already been shown
        // by finalSyncStatusOK.
        if (finalSyncStatusOK()) {
            updateState(
                ExportOperationState.ConfirmAlert(
                    MessageResource.ResourceString(R.string.sync_completed),
                    MessageResource.ResourceString(R.string.reiniciar_app_agora),
                    ExportDbActions.RestartApp
                )
            )
        }
    }


    /**
     * Reads the current status once and maps each case to a UI state. Only SyncDone returns true,
     * so callers stop their work on any other value.
     */
    private suspend fun finalSyncStatusOK(): Boolean {

        val status = synchronizer.get().syncStatus.first()
        when (status) {
            is SynchronizerStatus.SyncDone -> {
                updateState(ExportOperationState.Idle)
                return true
            }

            is SynchronizerStatus.Error -> {
                // Messages are joined one per line. An empty list falls back to the plain
                // sync_error text, so the detail is never blank.
                val perMessageError = status.messages.joinToString("\n") { it.asString(app) }.ifEmpty { app.getString(
                    R.string.sync_error)}
                updateState(
                    ExportOperationState.Error(
                        MessageResource.ResourceStringWithMessage(
                            R.string.sync_error,
                            perMessageError
                        )
                    )
                )
                return false
            }

            SynchronizerStatus.Canceled -> {
                updateState(ExportOperationState.Error(MessageResource.ResourceString(R.string.sync_canceled)))
                return false
            }

            // Idle and Paused return false without showing an error, so an export waiting on this
            // check quietly returns to idle.
            SynchronizerStatus.Idle,
            SynchronizerStatus.Paused -> {
                updateState(ExportOperationState.Idle)
                return false
            }

            is SynchronizerStatus.Starting, is SynchronizerStatus.Syncing -> {
                updateState(ExportOperationState.Loading(MessageResource.ResourceString(R.string.syncing)))
                return false
            }

            SynchronizerStatus.LockedUUID -> {
                updateState(ExportOperationState.Error(MessageResource.ResourceString(R.string.uuid_locked)))
                return false
            }

            SynchronizerStatus.StoreExpired -> {
                updateState(ExportOperationState.Error(MessageResource.ResourceString(R.string.LicenceExpired)))
                return false
            }
        }
    }

    /**
     * Moves on to the password prompt only when the stored folder passes every check; otherwise
     * the alert is already set.
     */
    private suspend fun checkBackupFolder() {
        getBackupFolderWithAlerts() ?: return
        updateState(ExportOperationState.AskForBackupPassword)
    }

    /**
     * In the cloud version, data is synced before the export so the backup includes it; a failed
     * sync stops the export.
     */
    private suspend fun exportBackup(password: String) {
        if (isCloud) {
            updateState(ExportOperationState.Loading(MessageResource.ResourceString(R.string.syncing)))
            synchronizer.get().forceManualSync()
            delay(1000)
            synchronizer.get().syncStatus.takeWhile { it is SynchronizerStatus.Syncing || it is SynchronizerStatus.Starting }
                .collect { status ->
                    Logger.w("Sync status: $status")
                }
            if (finalSyncStatusOK().not())
                return
        }
        updateState(ExportOperationState.Loading(MessageResource.ResourceString(R.string.exporting_data)))
        // The folder is checked again here because the stored URI or its permissions may have
        // changed since the password prompt.
        val folder = getBackupFolderWithAlerts() ?: return

        // Both the database and the preferences are exported. Only success leads on to clearing
        // demo data. On failure, an ExceptionWrapper gives a localized message; any other error
        // uses its raw message.
        exporter.get().export(
            destinationDir = folder,
            databasePassword = password,
            exportDB = true,
            exportPrefs = true,
            backupLogType = DatabaseExporter.BackupLogType.EXPORT_MANUAL
        ).onSuccess { path ->
            clearDemoData()
        }.onFailure { error ->
            when (error) {
                is ExceptionWrapper -> updateState(
                    ExportOperationState.Error(
                        MessageResource.ResourceStringWithMessage(
                            R.string.error_exporting_data,
                            error.messageRes.asString(app)
                        )
                    )
                )

                else -> updateState(
                    ExportOperationState.Error(
                        MessageResource.ResourceStringWithMessage(
                            R.string.error_exporting_data,
                            error.message ?: ""
                        )
                    )
                )
            }
        }
    }

    /**
     * Runs in a fixed order: local demo data cleanup, then authentication with the stored
     * credentials, then store cleanup (cloud only), then the action log (always). A local cleanup
     * failure stops everything after it.
     */
    private suspend fun clearDemoData() {
        DemoDataCleaner.clean().onFailure { error ->
            updateState(
                ExportOperationState.Error(
                    MessageResource.ResourceStringWithMessage(
                        R.string.error_clearing_demo_data,
                        error.message ?: "Unknown error occurred"
                    )
                )
            )
            return
        }
        // An authentication failure shows an error and returns. A success that carries no token
        // falls through with an empty string.
        val zstToken = zsToolsRepo.authenticate(
            username = username,
            password = password,
            serial = serial,
            store = loja
        ).onFailure { error ->
            updateState(
                ExportOperationState.Error(
                    MessageResource.ResourceStringWithMessage(
                        R.string.error_authenticating_zstools,
                        error.message ?: "Unknown error occurred"
                    ),
                    ExportDbActions.FinishOnError
                )
            )
            return

        }.getOrNull() ?: ""
        // Defaults to success so that in the offline version only the log result can fail.
        var cleanResult = Result.success(Unit)
        if (isCloud) {
            cleanResult = zsToolsRepo.cleanStoreData(zstToken)
        }
        val logResult = zsToolsRepo.sendCleanDatabaseActionLog(zstToken)
        // Both results are checked together. Example: the store cleanup fails with "timeout" and
        // the log succeeds, so the message is the error_cleaning_store_zstools text followed by ":
        // timeout". If both fail with null messages, "Unknown error occurred" is shown.
        if (cleanResult.isFailure || logResult.isFailure) {
            val error = cleanResult.exceptionOrNull()?.message?.let { app.getString(R.string.error_cleaning_store_zstools) + ": $it" }
            val errorLog = logResult.exceptionOrNull()?.message?.let { app.getString(R.string.error_sending_log) + ": $it" }
            val errorMessage = listOfNotNull(error, errorLog).joinToString("\n").ifEmpty { "Unknown error occurred" }
            updateState(
                ExportOperationState.Error(
                    MessageResource.ResourceStringWithMessage(
                        R.string.error,
                        errorMessage
                    ),
                    ExportDbActions.FinishOnError
                )
            )
            return
        }

        updateState(ExportOperationState.ClearDemoDataCompleted)
    }

    /**
     * Returns a writable folder, or null after setting a ConfirmAlert whose action sends the user
     * back to pick a folder.
     */
    private suspend fun getBackupFolderWithAlerts(): DocumentFile? {
        val backupFolder = prefs.getString("backupFolder", null)
        if (backupFolder.isNullOrEmpty()) {
            updateState(
                ExportOperationState.ConfirmAlert(
                    MessageResource.ResourceString(R.string.error),
                    MessageResource.ResourceString(R.string.backup_folder_not_selected),
                    ExportDbActions.SelectBackupFolder
                )
            )
            return null
        }
        val folder = try {
            // Parsing and tree resolution errors are caught and shown with their message rather
            // than thrown.
            DocumentFile.fromTreeUri(app, Uri.parse(backupFolder))
        } catch (e: Exception) {
            Logger.e(e)
            updateState(
                ExportOperationState.ConfirmAlert(
                    MessageResource.ResourceString(R.string.error),
                    MessageResource.ResourceStringWithMessage(
                        R.string.error_parsing_folder_uri,
                        e.message ?: ""
                    ),
                    ExportDbActions.SelectBackupFolder
                )
            )
            return null
        }
        // A URI can resolve to a folder that has been deleted or whose permission was revoked, so
        // existence, type and write access are all checked.
        if (folder == null || folder.exists().not() || folder.isDirectory.not() || folder.canWrite().not()) {
            updateState(
                ExportOperationState.ConfirmAlert(
                    MessageResource.ResourceString(R.string.warning),
                    MessageResource.ResourceString(R.string.backup_folder_not_readable),
                    ExportDbActions.SelectBackupFolder
                )
            )
            return null
        }
        return folder
    }

    private suspend fun updateState(state: ExportOperationState) {
        // copy keeps the other ExportUIState fields. A MutableStateFlow drops a value equal to the
        // current one, so setting the same state twice gives the UI no new emission.
        _uiState.emit(_uiState.value.copy(state = state))

    }
}

/*
 * Defines the closed set of user and lifecycle events for the backup export and import screen,
 * each carried as one value so a single handler can match them exhaustively. Data objects carry no
 * payload, while data classes carry checkbox states, passwords, chosen backup files, folder URIs
 * or raw field text.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/**
 * Because the interface is sealed, adding a member makes every exhaustive when over this type fail
 * to compile until the new case is handled.
 */
sealed interface ExportImportDbActions {

    data class CheckBoxExportSettings(val checked: Boolean) : ExportImportDbActions
    data class CheckBoxExportDatabase(val checked: Boolean) : ExportImportDbActions
    data class CheckBoxImportSettings(val checked: Boolean) : ExportImportDbActions
    data class CheckBoxImportDatabase(val checked: Boolean) : ExportImportDbActions

    data object OnExportClick : ExportImportDbActions
    data class OnExportBackup(val password: String) : ExportImportDbActions

    data object OnResume : ExportImportDbActions
    data object OnSetAutobackupPasswordRequest : ExportImportDbActions
    data class SetAutobackupPassword(val password: String) : ExportImportDbActions


    data object OnDialogCancel : ExportImportDbActions
    data class OnShareItem(val file: DocumentFile) : ExportImportDbActions
    data class DeleteBackup(val file: DocumentFile) : ExportImportDbActions
    data class OnDeleteClick(val file: DocumentFile) : ExportImportDbActions
    /**
     * The two flags choose which parts of the file to restore, and they travel with the password
     * in one event.
     */
    data class ImportBackup(val file: DocumentFile, val password: String, val importDB: Boolean, val importSettings: Boolean) : ExportImportDbActions

    data object AskToRebootApp : ExportImportDbActions
    data object RebootApp : ExportImportDbActions

    data class OnImportPasswordChange(val password: String) : ExportImportDbActions


    /**
     * The URI is nullable here, unlike in OnBackupFolderSelected, so this request can be sent when
     * no folder is set yet.
     */
    data class OnBackupFolderChangeRequest(val uri: Uri?) : ExportImportDbActions
    data class OnBackupFolderSelected(val uri: Uri) : ExportImportDbActions

    // Sync
    data object ForceSyncAllItems : ExportImportDbActions
    data object SyncPendingItems : ExportImportDbActions

    data class ImportItemClick(val item: UiBackupFile) : ExportImportDbActions
    data class ToggleItemSelection(val item: UiBackupFile) : ExportImportDbActions


    data class AutobackupToggle(val enabled: Boolean) : ExportImportDbActions
    /**
     * These autobackup values arrive as raw String field input, so whoever receives them must
     * parse them and cope with empty or non-numeric text.
     */
    data class AutobackupFrequencyChange(val intervalDays: String) : ExportImportDbActions
    data class AutobackupMaxBackupsChange(val maximumNumberBackups: String) : ExportImportDbActions
    data class AutobackupTimeChange(val backupAtTime: String) : ExportImportDbActions

    data object AutobackupExpandToggle : ExportImportDbActions

    data object OnBackPressed : ExportImportDbActions
}

/*
 * Lists the actions the database export and backup screen can dispatch, some of them carrying a
 * folder Uri or a password. It is a plain interface, so a when over it needs an else branch.
 */
package pt.dorririx.zsposmobile.activities.settings.developer

import android.net.Uri

interface ExportDbActions {
    data object SelectBackupFolder : ExportDbActions

    data object SetIdle : ExportDbActions

    data object RestartApp : ExportDbActions

    data object FinishOnError : ExportDbActions

    data object CheckBackupFolder : ExportDbActions

    data class OnBackupFolderSelected(val uri: Uri) : ExportDbActions

    /**
     * The backup password is carried here as a plain String.
     */
    data class OnExportBackup(val password: String) : ExportDbActions

    data object ForceDataSync : ExportDbActions
}

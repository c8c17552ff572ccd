/*
 * Stores the chosen folder URI as a string under backupFolder, copies it into the UI state, then
 * lists the backup files again.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.net.Uri

import androidx.core.content.edit

suspend fun ExportImportDbViewModel.setBackupFolder(defaultFolder: Uri) {
    val strFolder = defaultFolder.toString()
    prefs.edit {
        putString("backupFolder", strFolder)
    }
    _uiState.emit(_uiState.value.copy(backupFolder = strFolder))
    listBackupFiles()
}

/*
 * Events for the export and import screen: choose a backup folder from a possibly null Uri, close
 * the activity, or share a file.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.net.Uri

sealed interface ExportImportBbEvents {
    data class SelectBackupFolder(val uri: Uri?) : ExportImportBbEvents
    data object FinishActivity : ExportImportBbEvents
    data class ShareFile(val fileUri: Uri) : ExportImportBbEvents
}

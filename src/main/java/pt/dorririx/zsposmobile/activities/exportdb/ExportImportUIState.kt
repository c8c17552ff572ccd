/*
 * Immutable screen state for export and import: the current operation, autobackup settings, chosen
 * folder, which parts to export (both on by default), listed backups and pending sync items.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import pt.dorririx.zsposmobile.common.MessageResource

data class ExportImportUIState (
    val state: ExportImportOperationState = ExportImportOperationState.Idle,
    val autobackup: AutobackupState = AutobackupState(),
    val backupFolder: String = "",
    val exportDatabase: Boolean = true,
    val exportSettings: Boolean = true,
    val backupList: List<UiBackupFile> = listOf(),
    val pendingSyncItems: Map<MessageResource, String> = mapOf()
)

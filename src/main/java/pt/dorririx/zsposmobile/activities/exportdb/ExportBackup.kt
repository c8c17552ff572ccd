/*
 * Runs a manual export of the database and/or settings into a chosen folder and reports the
 * outcome through updateIOState. An unavailable database stops early with an error, before the
 * exporter is called. A successful export calls listBackupFiles and then publishes ExportComplete
 * with the saved file.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import androidx.documentfile.provider.DocumentFile

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.MessageResource

suspend fun ExportImportDbViewModel.exportBackup(
    available: Boolean,
    backupFolder: DocumentFile,
    dbPassword: String,
    exportBD: Boolean,
    exportSettings: Boolean,
    error: String?
) {
    // The caller's error text goes inside the unavailable-database message, or an empty string
    // when it is null.
    if (!available) {
        updateIOState(
            ExportImportOperationState.Error(
                MessageResource.ResourceStringWithMessage(
                    R.string.base_de_dados_nao_disponivel,
                    error ?: ""
                )
            )
        )
        return
    }

    exporter.get().export(
        destinationDir = backupFolder,
        databasePassword = dbPassword,
        exportDB = exportBD,
        exportPrefs = exportSettings,
        backupLogType = DatabaseExporter.BackupLogType.EXPORT_MANUAL
    ).onSuccess { savedFile ->
        listBackupFiles()
        updateIOState(ExportImportOperationState.ExportComplete(savedFile))
    }.onFailure { e ->
        if (e is ExceptionWrapper) {
            // An ExceptionWrapper carries a message resource, which is resolved against app. Any
            // other failure uses its raw message, or an empty string when that is null.
            updateIOState(
                ExportImportOperationState.Error(
                    MessageResource.ResourceStringWithMessage(
                        R.string.error_exporting_data,
                        e.messageRes.asString(app)
                    )
                )
            )
        } else {
            updateIOState(
                ExportImportOperationState.Error(
                    MessageResource.ResourceStringWithMessage(
                        R.string.error_exporting_data,
                        e.message ?: ""
                    )
                )
            )
        }
    }
}

/*
 * Handles the autobackup work list: if none is enqueued while the preference says enabled, it
 * offers to open the DB export/import screen; otherwise it logs each state and, on failures, warns
 * with their error messages. Both dialogs lead to ExportImportDBActivity.
 */
package pt.dorririx.zsposmobile.activities.main

import androidx.work.WorkInfo
import androidx.work.WorkManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDBActivity
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.tools.openActivity

// Trata autobackups — se falhou, mostra diálogo de aviso; se não corre e está ativo, pergunta se quer abrir a exportação/importação da BD
internal suspend fun MainActivity.correAutoBackup(workInfos: List<WorkInfo>) {
    // Defaults to false when the key is absent, so neither dialog appears until the preference is
    // set.
    var autoBackupProgramado = prefs.getBoolean("autobackupEnabled", false)

    if (workInfos.isEmpty() && autoBackupProgramado) {
        UIToolkit.showDialog(
            this,
            DialogType.QUESTION,
            R.string.autobackups,
            R.string.autobackup_not_running,
            R.string.yes,
            positiveFunction = {
                openActivity(ExportImportDBActivity::class.java)
            })
    } else {
        workInfos.forEach { info ->
            Logger.log("AutoBackupWorker2 status: ${info.state}")
        }

        val failedWorks = workInfos.filter { workInfo ->
            workInfo.state == WorkInfo.State.FAILED
        }

        if (failedWorks.isNotEmpty() && autoBackupProgramado) {
            // Failures without an ERROR output give an empty line, e.g. one with "X" and one
            // without join to "- X\n".
            val errorMessages = failedWorks.joinToString("\n") { workInfo ->
                val error = workInfo.outputData.getString("ERROR")
                if (!error.isNullOrEmpty()) "- $error" else ""
            }

            // If no failure carried an ERROR, e.g. the join gives "\n", the text is blank and the
            // generic message is shown.
            val finalMessage = errorMessages.ifBlank { getString(R.string.unknown_error) }

            // Pruning clears finished work records, so the same failures are not reported again on
            // the next check.
            WorkManager.getInstance(applicationContext).pruneWork()
            UIToolkit.showDialog(
                this,
                DialogType.WARNING,
                getString(R.string.autobackups),
                finalMessage,
                positiveFunction = {
                    openActivity(ExportImportDBActivity::class.java)
                })

        }
    }
}

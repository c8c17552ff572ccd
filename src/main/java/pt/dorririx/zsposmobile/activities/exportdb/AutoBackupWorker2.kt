/*
 * Schedules and runs a recurring background backup through WorkManager. The companion computes the
 * delay to the next run at the chosen time of day and packs the password, folder, export flags and
 * backup limit into input data. It enqueues one unique periodic request keyed by the class's
 * simple name, so a new schedule replaces the old one and cancelWork removes that same chain. Each
 * run reads that input back, picks a writable folder, hands the export to DatabaseExporter and, on
 * success, deletes older auto-backup files beyond the limit; failures return a message under
 * EXTRA_ERROR_MESSAGE.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime

class AutoBackupWorker2 @AssistedInject constructor (
    @Assisted private val appContext: Context,
    @Assisted workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams)
{
    companion object {
        const val EXTRA_ERROR_MESSAGE = "ERROR"
        const val KEY_EXPORT_DB = "KEY_EXPORT_DB"
        const val KEY_EXPORT_PREFS = "KEY_EXPORT_PREFS"
        const val KEY_MAX_BACKUPS = "KEY_MAX_BACKUPS"
        const val KEY_PASSWORD = "KEY_PASSWORD"
        const val KEY_BACKUP_FOLDER = "KEY_BACKUP_FOLDER"
        const val PREF_KEY_BACKUP_FOLDER = "backupFolder"

        /**
         * Schedules a periodic backup every [frequencyDays] days at [time], replacing any existing schedule.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun schedule(
            appContext: Context,
            time: LocalTime,
            frequencyDays: Int,
            password: String,
            backupFolder: String,
            exportDB: Boolean = true,
            exportPrefs: Boolean = true,
            maxBackups: Int,
        ) {
            val now = LocalDateTime.now()
            var nextRun = now
                .withHour(time.hour)
                .withMinute(time.minute)
                .withSecond(0)
                .withNano(0)

            // If the time has already passed today, schedule for the next interval
            while (!nextRun.isAfter(now)) {
                // Steps forward by whole intervals until the run lies strictly in the future; for
                // example, at 14:30 with a time of 09:00 and frequencyDays 3, today's 09:00 has
                // passed, so the first run is 09:00 three days later. frequencyDays must be
                // positive, or nextRun never moves forward.
                nextRun = nextRun.plusDays(frequencyDays.toLong())
            }

            // This delay only sets the first run; later runs follow the periodic interval given to
            // the builder.
            val initialDelay = Duration.between(now, nextRun)

            val data = Data.Builder()
                .putString(KEY_PASSWORD, password)
                .putString(KEY_BACKUP_FOLDER, backupFolder)
                .putBoolean(KEY_EXPORT_DB, exportDB)
                .putBoolean(KEY_EXPORT_PREFS, exportPrefs)
                .putInt(KEY_MAX_BACKUPS, maxBackups)
                .build()

            val workRequest = PeriodicWorkRequest.Builder(
                AutoBackupWorker2::class.java,
                Duration.ofDays(frequencyDays.toLong())
            )
                .setInitialDelay(initialDelay)
                .setInputData(data)
                .addTag(AutoBackupWorker2::class.java.simpleName)
                .build()

            // The REPLACE policy swaps in this request and its new input data if a chain with the
            // same unique name already exists.
            WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
                AutoBackupWorker2::class.java.simpleName,
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            )
        }

        fun cancelWork(
            appContext: Context
        ) {
            // cancel existing work
            WorkManager.getInstance(appContext).cancelUniqueWork(AutoBackupWorker2::class.java.simpleName)
        }
    }

    override suspend fun doWork() : Result {
        // Missing input values fall back to defaults here, so a run never fails just because a key
        // is absent.
        val password = inputData.getString(KEY_PASSWORD) ?: ""
        val backupFolder = inputData.getString(KEY_BACKUP_FOLDER) ?: ""
        val exportDB = inputData.getBoolean(KEY_EXPORT_DB, true)
        val exportPrefs = inputData.getBoolean(KEY_EXPORT_PREFS, true)

        // The folder string is treated as a tree URI. fromTreeUri can return null, which the next
        // check handles.
        val dirOriginal = DocumentFile.fromTreeUri(appContext, Uri.parse(backupFolder))
        // Fall back to the public Downloads folder when the chosen folder is not writable
        val dir = if (dirOriginal != null && dirOriginal.isDirectory && dirOriginal.canWrite()) {
            dirOriginal as DocumentFile
        } else {
            DocumentFile.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
        }
        // The check is repeated because the Downloads fallback can also be missing or not
        // writable.
        if (!dir.isDirectory || !dir.canWrite()) {
            return Result.failure(
                Data.Builder()
                    .putString(EXTRA_ERROR_MESSAGE, "Cannot write to backup folder!")
                    .build()
            )
        }
        val preferences = PreferenceManager.getDefaultSharedPreferences(appContext)
        // Each get() on these wrappers runs its lambda and builds a new instance.
        val zipper = Lazy<Zipper> { FileZipper() }
        val unZipper = Lazy<UnZipper> { FileUnZipper() }
        // appContext must be an Application instance, or this cast throws.
        val databaseExporter =
            DatabaseExporter(
                appContext as Application,
                prefs = preferences,
                zipper = zipper,
                unzipper = unZipper
            )

        val result = databaseExporter.export(
            destinationDir = dir,
            databasePassword = password,
            exportDB = exportDB,
            exportPrefs = exportPrefs,
            backupLogType = DatabaseExporter.BackupLogType.EXPORT_AUTO
        )
        if (result.isSuccess) {
            // After a successful backup, prune old auto-backups
            val maxBackups = inputData.getInt(KEY_MAX_BACKUPS, 0)
            if (maxBackups > 0) {
                // Only files whose names start with "zsposmobile_" and contain "_auto" are
                // counted, newest first. With maxBackups 2 and files A, B and C from newest to
                // oldest, only C is deleted.
                val autoBackupFiles = dir.listFiles()
                    .filter { it.isFile && it.name?.startsWith("zsposmobile_") == true && it.name?.contains("_auto") == true }
                    .sortedByDescending { it.lastModified() }
                    .drop(maxBackups)

                autoBackupFiles.forEach { it.delete() }
            }
            return Result.success()
        }
        else{
            // The exporter's exception message is passed back to observers of the work as the
            // failure output.
            val errorMessage = result.exceptionOrNull()?.message ?: "Unknown error"
            return Result.failure(
                Data.Builder()
                    .putString(EXTRA_ERROR_MESSAGE, errorMessage)
                    .build()
            )
        }
    }
}

package pt.dorririx.zsposmobile.activities.exportdb

/**
 * Configuration for automatic database backups.
 *
 * @param state Scheduling state.
 * @param enabled Whether automatic backups are enabled.
 * @param expanded Whether the UI section is expanded.
 * @param frequency Backup frequency.
 * @param backupAtTime Time of day (HH:mm) to run backup.
 * @param maximumNumberBackups Max number of stored backups before older files are removed.
 * @param backupPasswordTime Password used for backup, when required.
 */
data class AutobackupState(
    val state: BackupScheduleState = BackupScheduleState.NotScheduled,
    val enabled: Boolean = false,
    val expanded: Boolean = true,
    val frequency: AutobackupFrequency = AutobackupFrequency.Daily,
    val backupAtTime: String = "00:00",
    val maximumNumberBackups: Int = 90,
    val backupPasswordTime: String = ""
)

/*
 * Describes each state of the automatic backup schedule and turns it into a MessageResource for
 * display.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource

sealed class BackupScheduleState {
    object Loading : BackupScheduleState()
    /**
     * time and timeLeft arrive already formatted; they fill the two format arguments of
     * autobackup_scheduled_at in that order.
     */
    data class Scheduled(val time: String, val timeLeft: String) : BackupScheduleState()
    object Running : BackupScheduleState()
    object NotScheduled : BackupScheduleState()
    object LastRunCompleted : BackupScheduleState()
    data class Error(val message: String) : BackupScheduleState()

    /**
     * The when covers every sealed subclass, so a new state fails to compile until it gets a
     * message here; Error text is shown as given, with no resource lookup.
     */
    fun getMessage(): MessageResource =
        when (this) {
            Loading -> MessageResource.ResourceString(R.string.loading)
            is Scheduled -> MessageResource.ResourceString(
                R.string.autobackup_scheduled_at,
                time,
                timeLeft
            )

            Running -> MessageResource.ResourceString(R.string.autobackup_running)
            NotScheduled -> MessageResource.ResourceString(R.string.autobackup_not_scheduled)
            LastRunCompleted -> MessageResource.ResourceString(R.string.autobackup_last_run_completed)
            is Error -> MessageResource.StandardString(message)
        }
}

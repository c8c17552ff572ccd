/*
 * Turns each list of WorkManager WorkInfo objects into one BackupScheduleState and passes it to
 * the downstream collector. An enqueued item takes precedence and gives Scheduled, with its next
 * run as local time plus a remaining-time string from the view model. Otherwise the first running,
 * succeeded or failed item decides, in that order, and anything else maps to NotScheduled.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import androidx.work.WorkInfo

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

import kotlinx.coroutines.flow.FlowCollector

import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.toDateTimeString

class NextBackupScheduleCollector<T>(
    private val downstream: FlowCollector<BackupScheduleState>,
    private val model: ExportImportDbViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast checks only that value is a List; the WorkInfo element type is not verified at
        // runtime.
        val workInfos = value as List<WorkInfo>

        Logger.w("WorkInfos: $workInfos")

        val nextBackupInfo = if (workInfos.isNotEmpty()) {
            // Check for enqueued work
            val enqueuedWork = workInfos.find { it.state == WorkInfo.State.ENQUEUED }

            if (enqueuedWork != null) {
                val nextScheduleTimeMillis = enqueuedWork.nextScheduleTimeMillis

                // A next-schedule time of zero or less means the time is not known yet, so a
                // placeholder Scheduled state is used instead of a formatted date.
                if (nextScheduleTimeMillis > 0) {
                    // Convert timestamp to readable format
                    val instant = Instant.ofEpochMilli(nextScheduleTimeMillis)
                    val localDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
                    val formattedTime = localDateTime.toDateTimeString()

                    // Calculate time left
                    val currentTime = System.currentTimeMillis()
                    // This is negative once the run time has passed and goes to formatTimeLeft
                    // unchanged; for example, a next run at 1,000,000 ms with now at 940,000 ms
                    // gives 60,000 ms.
                    val timeLeftMillis = nextScheduleTimeMillis - currentTime
                    val timeLeftFormatted = model.formatTimeLeft(timeLeftMillis)

                    BackupScheduleState.Scheduled(formattedTime, timeLeftFormatted)
                } else {
                    BackupScheduleState.Scheduled("Backup is scheduled (time pending).", "<1min")
                }
            } else {
                // Check for other states
                val runningWork =
                    workInfos.find { it.state == WorkInfo.State.RUNNING }
                val succeededWork = workInfos.find { it.state == WorkInfo.State.SUCCEEDED }
                val failedWork = workInfos.find { it.state == WorkInfo.State.FAILED }
                val cancelledWork = workInfos.find { it.state == WorkInfo.State.CANCELLED }

                when {
                    // A running item hides succeeded or failed items in the same list.
                    runningWork != null -> BackupScheduleState.Running
                    succeededWork != null -> BackupScheduleState.LastRunCompleted
                    failedWork != null -> {
                        // The failure text comes from the output key ERROR, with Unknown error
                        // when that key is absent.
                        val error = failedWork.outputData.getString("ERROR") ?: "Unknown error"
                        BackupScheduleState.Error(error)
                    }

                    cancelledWork != null -> BackupScheduleState.NotScheduled
                    else -> BackupScheduleState.NotScheduled
                }
            }
        } else {
            BackupScheduleState.NotScheduled
        }

        downstream.emit(nextBackupInfo)
    }
}

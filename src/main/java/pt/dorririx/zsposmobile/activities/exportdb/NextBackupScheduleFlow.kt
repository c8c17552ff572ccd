/*
 * Adapts a flow of WorkInfo lists into a flow of BackupScheduleState by wrapping each downstream
 * collector in a NextBackupScheduleCollector, so the mapping runs while the source is collected.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import androidx.work.WorkInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NextBackupScheduleFlow(
    private val source: Flow<List<WorkInfo>>,
    private val model: ExportImportDbViewModel
) : Flow<BackupScheduleState> {
    override suspend fun collect(collector: FlowCollector<BackupScheduleState>) =
        source.collect(
            NextBackupScheduleCollector(
                collector,
                model
            )
        )
}

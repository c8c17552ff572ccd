package pt.dorririx.zsposmobile.activities.viewmodel

import androidx.work.WorkInfo
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.db.tables.DbAdapterScheduleTask

// Maps the work infos to the scheduled tasks to notify, using the ids of the succeeded work.
class SeriesATViewModelTasksToNotifyCollector<T>(private val downstream: FlowCollector<List<Pair<String, String>>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the List type is checked here; a non-list value throws ClassCastException.
        val ids = (value as List<WorkInfo>)
            .mapNotNull { if (it.state == WorkInfo.State.SUCCEEDED) it.id.toString() else null }
        // Called on every emission, even when no work succeeded and ids is empty.
        val tasks = DbAdapterScheduleTask.getTasksToNotify(ids)
        downstream.emit(tasks)
    }
}

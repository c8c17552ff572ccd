/*
 * Marks a scheduled task as notified by uuid, in a coroutine launched on the caller's scope,
 * returning immediately.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.db.tables.DbAdapterScheduleTask

fun SeriesATViewModel.setTaskNotified(scope: CoroutineScope, uuid: String) {

    scope.launch {
        DbAdapterScheduleTask.setTaskNotified(uuid);
    }

}

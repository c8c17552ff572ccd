/*
 * Assisted-injection factory type through which ScheduleTasksWork is built from a context and
 * WorkerParameters supplied at run time.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ScheduleTasksWork_AssistedFactory extends WorkerAssistedFactory<ScheduleTasksWork> {
}

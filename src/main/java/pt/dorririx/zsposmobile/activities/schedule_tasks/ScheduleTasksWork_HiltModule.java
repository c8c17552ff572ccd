/*
 * Adds the ScheduleTasksWork assisted factory to a string-keyed map, under the worker's fully
 * qualified class name, which is the key used to find it when that worker is requested.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ScheduleTasksWork_HiltModule {
  @Binds
  @IntoMap
  @StringKey("pt.dorririx.zsposmobile.activities.schedule_tasks.ScheduleTasksWork")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ScheduleTasksWork_AssistedFactory factory);
}

/*
 * Builds ScheduleTasksWork instances; the factory holds no state, so every create call returns the
 * one shared instance kept in InstanceHolder.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class ScheduleTasksWork_Factory {
  public ScheduleTasksWork get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams);
  }

  public static ScheduleTasksWork_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScheduleTasksWork newInstance(Context appContext, WorkerParameters workerParams) {
    return new ScheduleTasksWork(appContext, workerParams);
  }

  /**
   * The holder defers creating the shared instance until create first touches it.
   */
  private static final class InstanceHolder {
    static final ScheduleTasksWork_Factory INSTANCE = new ScheduleTasksWork_Factory();
  }
}

/*
 * Implements the assisted factory by forwarding each create call to a ScheduleTasksWork_Factory,
 * and wraps one implementation instance in a provider that returns that same instance on every
 * get.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ScheduleTasksWork_AssistedFactory_Impl implements ScheduleTasksWork_AssistedFactory {
  private final ScheduleTasksWork_Factory delegateFactory;

  ScheduleTasksWork_AssistedFactory_Impl(ScheduleTasksWork_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ScheduleTasksWork create(Context appContext, WorkerParameters workerParams) {
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<ScheduleTasksWork_AssistedFactory> create(
      ScheduleTasksWork_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleTasksWork_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same wrapper as the method above, but typed as Dagger's own Provider rather than
   * javax.inject.Provider, for callers that need that type.
   */
  public static dagger.internal.Provider<ScheduleTasksWork_AssistedFactory> createFactoryProvider(
      ScheduleTasksWork_Factory delegateFactory) {
    return InstanceFactory.create(new ScheduleTasksWork_AssistedFactory_Impl(delegateFactory));
  }
}

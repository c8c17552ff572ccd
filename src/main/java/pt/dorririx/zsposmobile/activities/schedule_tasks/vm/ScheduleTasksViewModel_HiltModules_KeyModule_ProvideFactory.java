/*
 * Supplies the key-set entry for ScheduleTasksViewModel as a Boolean factory. It holds no state,
 * so one shared instance from InstanceHolder serves every create call, and get returns whatever
 * KeyModule.provide returns, which is true.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm;

import dagger.internal.Factory;

public final class ScheduleTasksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduleTasksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduleTasksViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ScheduleTasksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduleTasksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Holds the fully qualified ScheduleTasksViewModel class name, the string form of the lazy class
 * key used by KeyModule.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm;

public final class ScheduleTasksViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName;

  static {
    lazyClassKeyName = "pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksViewModel";
  }

  static ScheduleTasksViewModel keepFieldType;
}

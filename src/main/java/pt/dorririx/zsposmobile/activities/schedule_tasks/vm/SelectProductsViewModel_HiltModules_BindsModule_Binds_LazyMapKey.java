/*
 * Holds the fully qualified SelectProductsViewModel class name, the string form of the lazy class
 * key used by BindsModule.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm;

public final class SelectProductsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName;

  static {
    lazyClassKeyName = "pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsViewModel";
  }

  static SelectProductsViewModel keepFieldType;
}

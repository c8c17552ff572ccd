/*
 * Stores LauncherViewModel's qualified name as the binds entry's map key, with a static field
 * keeping a typed reference.
 */
package pt.dorririx.zsposmobile.presentation.screens.launcher;

public final class LauncherViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.presentation.screens.launcher.LauncherViewModel";

  static LauncherViewModel keepFieldType;
}

/*
 * Holds the class name string that keys the BindsModule.binds entry, along with a field typed as
 * DeveloperSettingsViewModel.
 */
package pt.dorririx.zsposmobile.activities.settings.developer;

public final class DeveloperSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DeveloperSettingsViewModel keepFieldType;

  public static String lazyClassKeyName =
      "pt.dorririx.zsposmobile.activities.settings.developer.DeveloperSettingsViewModel";
}

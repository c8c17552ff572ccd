/*
 * Holds the class name string that keys the KeyModule.provide entry, along with a field typed as
 * DeveloperSettingsViewModel.
 */
package pt.dorririx.zsposmobile.activities.settings.developer;

public final class DeveloperSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DeveloperSettingsViewModel keepFieldType;

  public static String lazyClassKeyName =
      "pt.dorririx.zsposmobile.activities.settings.developer.DeveloperSettingsViewModel";
}

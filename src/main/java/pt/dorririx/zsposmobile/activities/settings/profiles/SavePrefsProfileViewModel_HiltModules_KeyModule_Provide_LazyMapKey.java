/*
 * Holds the view model's fully qualified class name as the string key for the key-set map entry.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles;

public final class SavePrefsProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.settings.profiles.SavePrefsProfileViewModel";

  static SavePrefsProfileViewModel keepFieldType;
}

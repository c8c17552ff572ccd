/*
 * Keeps the view model's fully qualified class name as a string key for the lazily keyed binding,
 * plus a static field typed to that class.
 */
package pt.dorririx.zsposmobile.activities.licence;

public final class NewLicenceViewmodel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NewLicenceViewmodel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.licence.NewLicenceViewmodel";
}

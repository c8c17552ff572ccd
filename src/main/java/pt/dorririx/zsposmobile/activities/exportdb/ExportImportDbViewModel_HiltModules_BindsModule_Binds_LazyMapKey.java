/*
 * Exposes the fully qualified ExportImportDbViewModel class name as a string key, next to a static
 * field of that view model type.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

public final class ExportImportDbViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ExportImportDbViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbViewModel";
}

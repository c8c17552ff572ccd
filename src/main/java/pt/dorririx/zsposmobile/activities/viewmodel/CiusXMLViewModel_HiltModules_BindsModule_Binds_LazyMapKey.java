/*
 * Holds the map key as a string, which matches CiusXMLViewModel's fully qualified name; moving or
 * renaming the class requires this string to change.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

final public class CiusXMLViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CiusXMLViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.viewmodel.CiusXMLViewModel";
}

/*
 * Holds the fully qualified ComerciaViewModel class name, used as the lazy class key for the
 * key-set entry.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35;

public final class ComerciaViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.itoscm35.ComerciaViewModel";

  static ComerciaViewModel keepFieldType;
}

package pt.dorririx.zsposmobile.activities.contacorrente;

/**
 * The key string must equal CCGlobalVM's fully qualified name. Moving or renaming the class
 * without updating it breaks the lookup.
 */
public final class CCGlobalVM_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A type reference used as a key in a map when using {@link LazyClassKey}.
   */
  static CCGlobalVM keepFieldType;

  /**
   * The name of the class used as a key in a map when using {@link LazyClassKey}.
   */
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.contacorrente.CCGlobalVM";
}

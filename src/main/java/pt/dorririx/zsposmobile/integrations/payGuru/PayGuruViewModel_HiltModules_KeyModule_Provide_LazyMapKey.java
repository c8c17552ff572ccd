package pt.dorririx.zsposmobile.integrations.payGuru;

/**
 * A class to allow looking up the map key for a given {@link HiltViewModel}.
 */
public final class PayGuruViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // A pseudo-reference to the original type, to establish proper build dependencies.
  static PayGuruViewModel keepFieldType;

  /**
   * Must equal PayGuruViewModel's fully qualified name, or the lazy class key won't resolve.
   */
  public static String lazyClassKeyName =
      "pt.dorririx.zsposmobile.integrations.payGuru.PayGuruViewModel";
}

/*
 * Supplies KeyModule's lazy class key as the view model's fully qualified name string.
 */
package pt.dorririx.zsposmobile.integrations.epay;

public final class EpayEuronetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.epay.EpayEuronetViewModel";

  static EpayEuronetViewModel keepFieldType;
}

/*
 * Holds the DojoPaymentsViewModel class name used as the key-set map key, and keeps the type
 * referenced.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments;

public final class DojoPaymentsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DojoPaymentsViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.dojo.payments.DojoPaymentsViewModel";
}

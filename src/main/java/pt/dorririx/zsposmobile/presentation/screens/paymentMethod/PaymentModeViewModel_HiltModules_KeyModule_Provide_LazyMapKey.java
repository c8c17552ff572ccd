/*
 * Stores PaymentModeViewModel's qualified name as the key set entry's map key, with a static field
 * keeping a typed reference.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod;

public final class PaymentModeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.presentation.screens.paymentMethod.PaymentModeViewModel";

  static PaymentModeViewModel keepFieldType;
}

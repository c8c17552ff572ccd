/*
 * Stores GlobalAccountViewModel's fully qualified name, the string form of its lazy class key,
 * next to a field of that type.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount;

public final class GlobalAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountViewModel";
  static GlobalAccountViewModel keepFieldType;
}

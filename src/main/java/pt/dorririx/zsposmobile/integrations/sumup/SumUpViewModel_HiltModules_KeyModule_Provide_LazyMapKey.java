/*
 * Holds the view model's fully qualified class name as its lazy class key string, with a static
 * field typed as that class.
 */
package pt.dorririx.zsposmobile.integrations.sumup;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SumUpViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SumUpViewModel keepFieldType;

  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.sumup.SumUpViewModel";
}

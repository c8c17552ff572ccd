package pt.dorririx.zsposmobile.integrations.safe;

/**
 * Holds the lazy class key of SAFEViewModel for Dagger's map multibinding.
 */
public final class SAFEViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * References the view model type.
   */
  static SAFEViewModel keepFieldType;

  /**
   * Key class name
   */
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.integrations.safe.SAFEViewModel";
}

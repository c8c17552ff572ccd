package pt.dorririx.zsposmobile.activities.viewmodel;

/**
 * A class to allow looking up the map key for a given {@link HiltViewModel}.
 */
public final class ConsumoFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // A pseudo-reference to the original type, to establish proper build dependencies.
  static ConsumoFragmentViewModel keepFieldType;

  /**
   * Must equal ConsumoFragmentViewModel's fully qualified name, or the lazy class key won't resolve.
   */
  public static String lazyClassKeyName =
      "pt.dorririx.zsposmobile.activities.viewmodel.ConsumoFragmentViewModel";
}

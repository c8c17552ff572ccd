package pt.dorririx.zsposmobile.activities.viewmodel;

/**
 * A utility class to help obtain LazyClassKey values for provides methods.
 */
public final class SyncViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Name of the class used as LazyClassKey of the @Provides method.
   */
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.viewmodel.SyncViewModel";

  /**
   * References the key class by type.
   */
  static SyncViewModel keepFieldType;
}

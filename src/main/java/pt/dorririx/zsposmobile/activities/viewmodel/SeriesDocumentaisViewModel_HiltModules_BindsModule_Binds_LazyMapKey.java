package pt.dorririx.zsposmobile.activities.viewmodel;

/**
 * A utility class to help obtain LazyClassKey values for Binds methods.
 */
public final class SeriesDocumentaisViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Name of the class used as LazyClassKey of the @Binds method.
   */
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.activities.viewmodel.SeriesDocumentaisViewModel";

  /**
   * References the key class by type.
   */
  static SeriesDocumentaisViewModel keepFieldType;
}

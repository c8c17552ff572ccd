package pt.dorririx.zsposmobile.presentation.screens.salesReport;

public final class SalesReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Preserves the bound type of the lazy class key
   * (see {@link pt.dorririx.zsposmobile.presentation.screens.salesReport.SalesReportViewModel_HiltModules.BindsModule#binds})
   */
  @SuppressWarnings("unused")
  static SalesReportViewModel keepFieldType;

  /**
   * Holds the key as a string and must equal SalesReportViewModel's fully qualified name. Renaming
   * the class without updating it breaks the match.
   */
  public static String lazyClassKeyName =
      "pt.dorririx.zsposmobile.presentation.screens.salesReport.SalesReportViewModel";
}

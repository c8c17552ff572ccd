/*
 * Stores DocumentReportViewModel's fully qualified name, the string form of its lazy class key,
 * next to a field of that type.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport;

public final class DocumentReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel";
  static DocumentReportViewModel keepFieldType;
}

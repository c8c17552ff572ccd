/*
 * Declares the hook a Hilt component implements to inject an ExportImportDBActivity's fields.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

public interface ExportImportDBActivity_GeneratedInjector {
  void injectExportImportDBActivity(ExportImportDBActivity exportImportDBActivity);
}

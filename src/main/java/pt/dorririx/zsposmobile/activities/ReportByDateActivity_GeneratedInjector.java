/*
 * Declares the entry point that injects dependencies into a ReportByDateActivity.
 */
package pt.dorririx.zsposmobile.activities;

public interface ReportByDateActivity_GeneratedInjector {
    void injectReportByDateActivity(ReportByDateActivity reportByDateActivity);
}

/*
 * Declares the entry point that injects dependencies into a SalesReportActivity.
 */
package pt.dorririx.zsposmobile.activities;

public interface SalesReportActivity_GeneratedInjector {
    void injectSalesReportActivity(SalesReportActivity salesReportActivity);
}

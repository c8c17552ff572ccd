/*
 * Declares the method a Dagger component implements to inject a ReportByDateFragment's fields.
 */
package pt.dorririx.zsposmobile.activities.fragments;

public interface ReportByDateFragment_GeneratedInjector {
  void injectReportByDateFragment(ReportByDateFragment reportByDateFragment);
}

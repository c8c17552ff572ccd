/*
 * Declares the member-injection hook through which the activity receives its injected fields.
 */
package pt.dorririx.zsposmobile.integrations.sumup;

public interface SumUpPaymentsActivity_GeneratedInjector {
  void injectSumUpPaymentsActivity(SumUpPaymentsActivity sumUpPaymentsActivity);
}

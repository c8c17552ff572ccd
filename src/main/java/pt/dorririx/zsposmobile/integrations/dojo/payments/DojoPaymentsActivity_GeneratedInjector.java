/*
 * Declares the injection entry point Hilt uses to fill DojoPaymentsActivity's fields.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments;

public interface DojoPaymentsActivity_GeneratedInjector {
  void injectDojoPaymentsActivity(DojoPaymentsActivity dojoPaymentsActivity);
}

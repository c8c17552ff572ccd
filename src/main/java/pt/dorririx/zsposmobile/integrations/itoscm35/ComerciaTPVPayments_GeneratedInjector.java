/*
 * Declares the hook Hilt calls to inject dependencies into a ComerciaTPVPayments instance.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35;

public interface ComerciaTPVPayments_GeneratedInjector {
  void injectComerciaTPVPayments(ComerciaTPVPayments comerciaTPVPayments);
}

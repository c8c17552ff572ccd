/*
 * Declares the hook a Hilt component implements to fill ContaCorrente's fields.
 */
package pt.dorririx.zsposmobile.activities.contacorrente;

public interface ContaCorrente_GeneratedInjector {
  void injectContaCorrente(ContaCorrente contaCorrente);
}

/*
 * Interface with one method that takes a ContaCorrente instance to inject into.
 */
package pt.dorririx.zsposmobile.activities;

public interface ContaCorrente_GeneratedInjector {
  void injectContaCorrente(ContaCorrente contaCorrente);
}

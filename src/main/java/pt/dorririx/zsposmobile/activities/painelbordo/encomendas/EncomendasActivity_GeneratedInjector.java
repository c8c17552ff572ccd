/*
 * Declares the entry point that injects the dependencies of an EncomendasActivity.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas;

public interface EncomendasActivity_GeneratedInjector {
  void injectEncomendasActivity(EncomendasActivity encomendasActivity);
}

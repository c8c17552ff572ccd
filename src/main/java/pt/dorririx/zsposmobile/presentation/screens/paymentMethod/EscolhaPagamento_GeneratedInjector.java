/*
 * Declares one method that hands an EscolhaPagamento over for member injection.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod;

public interface EscolhaPagamento_GeneratedInjector {
  void injectEscolhaPagamento(EscolhaPagamento escolhaPagamento);
}

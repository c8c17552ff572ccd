package pt.dorririx.zsposmobile.activities;

/**
 * Entry point for injecting the dependencies of a EscolhaPagamento instance.
 */
public interface EscolhaPagamento_GeneratedInjector {
  void injectEscolhaPagamento(EscolhaPagamento escolhaPagamento);
}

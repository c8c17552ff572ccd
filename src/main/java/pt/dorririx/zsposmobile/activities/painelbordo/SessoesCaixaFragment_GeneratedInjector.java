/*
 * Declares the single method through which SessoesCaixaFragment receives its injected
 * dependencies.
 */
package pt.dorririx.zsposmobile.activities.painelbordo;

public interface SessoesCaixaFragment_GeneratedInjector {
  void injectSessoesCaixaFragment(SessoesCaixaFragment sessoesCaixaFragment);
}

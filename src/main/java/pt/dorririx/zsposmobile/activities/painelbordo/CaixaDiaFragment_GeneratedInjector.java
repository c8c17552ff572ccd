/*
 * Declares the single method through which CaixaDiaFragment receives its injected dependencies.
 */
package pt.dorririx.zsposmobile.activities.painelbordo;

public interface CaixaDiaFragment_GeneratedInjector {
  void injectCaixaDiaFragment(CaixaDiaFragment caixaDiaFragment);
}

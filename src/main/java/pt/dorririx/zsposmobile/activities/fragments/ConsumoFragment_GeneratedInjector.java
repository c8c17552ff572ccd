/*
 * A Hilt injector contract whose single method injects a ConsumoFragment's dependencies.
 */
package pt.dorririx.zsposmobile.activities.fragments;

public interface ConsumoFragment_GeneratedInjector {
  void injectConsumoFragment(ConsumoFragment consumoFragment);
}

package pt.dorririx.zsposmobile.integrations.torvemex;

/**
 * Entry point through which Hilt injects fields into a Torvemex instance.
 */
public interface Torvemex_GeneratedInjector {
  void injectTorvemex(Torvemex torvemex);
}

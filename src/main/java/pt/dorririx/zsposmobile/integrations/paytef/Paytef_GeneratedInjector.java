/*
 * Hilt injects a Paytef instance's fields through this one method.
 */
package pt.dorririx.zsposmobile.integrations.paytef;

public interface Paytef_GeneratedInjector {
  void injectPaytef(Paytef paytef);
}

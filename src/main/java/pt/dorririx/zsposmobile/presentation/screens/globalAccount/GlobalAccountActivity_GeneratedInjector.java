/*
 * Declares the entry point that injects a GlobalAccountActivity's members.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount;

public interface GlobalAccountActivity_GeneratedInjector {
  void injectGlobalAccountActivity(GlobalAccountActivity globalAccountActivity);
}

/*
 * Declares the injection entry point Hilt uses to fill DojoConfigActivity's fields.
 */
package pt.dorririx.zsposmobile.integrations.dojo.config;

public interface DojoConfigActivity_GeneratedInjector {
  void injectDojoConfigActivity(DojoConfigActivity dojoConfigActivity);
}

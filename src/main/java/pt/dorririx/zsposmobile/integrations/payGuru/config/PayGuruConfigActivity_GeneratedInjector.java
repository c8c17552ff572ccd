/*
 * Hilt injects a PayGuruConfigActivity's fields through this one method.
 */
package pt.dorririx.zsposmobile.integrations.payGuru.config;

public interface PayGuruConfigActivity_GeneratedInjector {
  void injectPayGuruConfigActivity(PayGuruConfigActivity payGuruConfigActivity);
}

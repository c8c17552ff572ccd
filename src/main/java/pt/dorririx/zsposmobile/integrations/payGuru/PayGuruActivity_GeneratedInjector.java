package pt.dorririx.zsposmobile.integrations.payGuru;

/**
 * Hilt's component implements this to inject PayGuruActivity's fields.
 */
public interface PayGuruActivity_GeneratedInjector {
  void injectPayGuruActivity(PayGuruActivity payGuruActivity);
}

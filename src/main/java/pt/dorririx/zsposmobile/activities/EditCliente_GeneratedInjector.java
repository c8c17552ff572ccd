package pt.dorririx.zsposmobile.activities;

/**
 * Hilt's component implements this to inject EditCliente's fields.
 */
public interface EditCliente_GeneratedInjector {
  void injectEditCliente(EditCliente editCliente);
}

package pt.dorririx.zsposmobile.activities;

/**
 * Hilt's component implements this to inject NotaCredito's fields.
 */
public interface NotaCredito_GeneratedInjector {
  void injectNotaCredito(NotaCredito notaCredito);
}

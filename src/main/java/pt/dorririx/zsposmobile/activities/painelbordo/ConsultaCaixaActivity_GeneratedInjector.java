/*
 * Declares the single method through which ConsultaCaixaActivity receives its injected
 * dependencies.
 */
package pt.dorririx.zsposmobile.activities.painelbordo;

public interface ConsultaCaixaActivity_GeneratedInjector {
  void injectConsultaCaixaActivity(ConsultaCaixaActivity consultaCaixaActivity);
}

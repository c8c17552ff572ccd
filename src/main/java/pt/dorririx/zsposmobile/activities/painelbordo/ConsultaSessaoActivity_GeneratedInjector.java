/*
 * Declares the single method through which ConsultaSessaoActivity receives its injected
 * dependencies.
 */
package pt.dorririx.zsposmobile.activities.painelbordo;

public interface ConsultaSessaoActivity_GeneratedInjector {
  void injectConsultaSessaoActivity(ConsultaSessaoActivity consultaSessaoActivity);
}

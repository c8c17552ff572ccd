/*
 * Declares the hook a Hilt component implements to fill the fields of a ContaCorrenteGlobal.
 */
package pt.dorririx.zsposmobile.activities.contacorrente;

import pt.dorririx.zsposmobile.activities.ContaCorrenteGlobal;

public interface ContaCorrenteGlobal_GeneratedInjector {
  void injectContaCorrenteGlobal(ContaCorrenteGlobal contaCorrenteGlobal);
}

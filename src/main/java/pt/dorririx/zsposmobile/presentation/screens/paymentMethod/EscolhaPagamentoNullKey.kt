/*
 * Key function that returns null for every item it is given.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

private object EscolhaPagamentoNullKey : (Any) -> Any? {
    override fun invoke(p1: Any): Any? = null
}

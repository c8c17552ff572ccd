/*
 * Same adapter for item keys: an index becomes key(items[i]), so the key follows the item rather
 * than its position.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import pt.dorririx.zsposmobile.models.PaymentType

private class EscolhaPagamentoItemKey(
    private val key: (Any) -> Any?,
    private val items: List<PaymentType>
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? = key(items[i])
}

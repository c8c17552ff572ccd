/*
 * Adapts a content type function that takes an item to the index form a lazy grid uses, by reading
 * items[i].
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import pt.dorririx.zsposmobile.models.PaymentType

private class EscolhaPagamentoItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<PaymentType>
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}

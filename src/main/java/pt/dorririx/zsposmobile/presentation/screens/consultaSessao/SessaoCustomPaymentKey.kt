/*
 * Turns a key function that takes an index and a payment type into a key lookup that needs only
 * the index.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.PaymentType

fun sessaoCustomPaymentKey(
    key: (index: Int, item: PaymentType) -> Any,
    items: List<PaymentType>
): (index: Int) -> Any { return { index -> key(index, items[index]) } }

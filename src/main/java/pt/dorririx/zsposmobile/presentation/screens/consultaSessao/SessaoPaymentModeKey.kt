/*
 * Wraps a key function over pairs of payment mode and amount, so callers can get a key from a list
 * index alone.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.PaymentMode

fun sessaoPaymentModeKey(
    key: (index: Int, item: Pair<PaymentMode, Double>) -> Any,
    items: List<Pair<PaymentMode, Double>>
): (index: Int) -> Any { return { index -> key(index, items[index]) } }

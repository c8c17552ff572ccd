/*
 * Gives every pair of payment mode and amount the two-column content type. An index outside items
 * throws before any type is returned.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.PaymentMode

fun sessaoPaymentModeType(
    items: List<Pair<PaymentMode, Double>>
): (index: Int) -> Any { return { index ->
            items[index]
            RowType.TwoColumn
        } }

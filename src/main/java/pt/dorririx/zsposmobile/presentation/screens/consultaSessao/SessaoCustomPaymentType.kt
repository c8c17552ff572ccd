/*
 * Gives every index of the custom payment types list the two-column content type.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.PaymentType

fun sessaoCustomPaymentType(
    items: List<PaymentType>
): (index: Int) -> Any { return { index ->
            items[index]
            RowType.TwoColumn
        } }

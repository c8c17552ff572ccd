/*
 * Draws one cell of a lazy grid of payment types as a button whose tap goes to the screen's view
 * model through PaymentTypeSelectedHandler.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.presentation.components.PaymentTypeButton

@Composable
internal fun LazyGridItemScope.EscolhaPagamentoItem(
    items: List<PaymentType>,
    pagamento: EscolhaPagamento,
    index: Int
) {
    // index comes from the grid and must be within items, or the lookup throws.
    val type = items[index]
    // The selection handler is kept across recompositions for the same activity
    val onPaymentTypeSelected = remember(pagamento) { PaymentTypeSelectedHandler(pagamento) }
    PaymentTypeButton(
        paymentType = type,
        onPaymentTypeSelected = onPaymentTypeSelected
    )
}

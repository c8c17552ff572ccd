/*
 * Adapts a span function that takes an item to the index form of a lazy grid, passing the grid's
 * span scope through unchanged.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import pt.dorririx.zsposmobile.models.PaymentType

private class EscolhaPagamentoItemSpan(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<PaymentType>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, i: Int): GridItemSpan {
        return span(scope, items[i])
    }
}

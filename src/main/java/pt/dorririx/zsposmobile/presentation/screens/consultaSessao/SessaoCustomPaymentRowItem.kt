/*
 * Builds the composable content for one lazy-list row of custom payment types, shown as a
 * description beside an amount with two decimals.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import pt.dorririx.zsposmobile.models.PaymentType

fun sessaoCustomPaymentRowItem(
    items: List<PaymentType>,
    strOther: String,
    state: ConsultaSessaoUIState.Success
): @Composable LazyItemScope.(index: Int) -> Unit { return { index ->
            val type = items[index]
            // A null description falls back to strOther. String.format uses the default locale, so
            // 12.5 may appear as 12,50.
            TwoColumnRow(
                left = type.descricao ?: strOther,
                right = String.format("%.2f", type.valor),
                // row colours continue after the default payment entries
                background = rowColor(state.defaultPaymentEntries.size + index)
            )
        } }

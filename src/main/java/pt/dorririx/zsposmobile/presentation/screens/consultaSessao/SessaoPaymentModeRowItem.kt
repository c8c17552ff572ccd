/*
 * Builds lazy-list item content that shows each payment mode's total as a two-column row.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import pt.dorririx.zsposmobile.models.PaymentMode

/**
 * Row colour follows the index alone, so index 0 gets rowColor(0). context is captured for
 * getDescricaoPagamento.
 */
fun sessaoPaymentModeRowItem(
    items: List<Pair<PaymentMode, Double>>,
    context: Context
): @Composable LazyItemScope.(index: Int) -> Unit { return { index ->
            val (mode, valor) = items[index]

            // Unlike product rows, valor keeps its sign, so -7.5 shows "-7.50", formatted for the
            // default locale.
            TwoColumnRow(
                left = mode.getDescricaoPagamento(context),
                right = String.format("%.2f", valor),
                background = rowColor(index)
            )
        } }

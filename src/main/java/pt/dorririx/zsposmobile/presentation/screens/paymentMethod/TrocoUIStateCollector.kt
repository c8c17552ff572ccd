/*
 * Writes each change-amount state into four buttons and shows the missing amount in red, with an
 * error set, whenever the state carries one.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.widget.Button

import androidx.annotation.ColorRes

import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector

import pt.dorririx.zsposmobile.R

internal class TrocoUIStateCollector(
    private val edtValorDoc: Button,
    private val edtValorEntregue: Button,
    private val edtValorFalta: Button,
    private val edtValorTroco: Button,
    private val pagamento: EscolhaPagamento
) : FlowCollector<TrocoUIState> {

    override suspend fun emit(state: TrocoUIState) {
        // Two decimals in the device locale, so 12.5 shows as 12.50, or as 12,50 where the comma
        // is the decimal mark.
        edtValorDoc.text = String.format(Locale.getDefault(), "%.2f", state.valorDoc)
        edtValorEntregue.text = String.format(Locale.getDefault(), "%.2f", state.valorEntregue)
        edtValorFalta.text = String.format(Locale.getDefault(), "%.2f", state.valorFalta)
        edtValorTroco.text = String.format(Locale.getDefault(), "%.2f", state.valorTroco)

        edtValorFalta.error = state.valorfaltaError
        @ColorRes
        val color: Int = when (state.valorfaltaError) {
            null -> R.color.text_black_87
            else -> R.color.red_text
        }
        edtValorFalta.setTextColor(pagamento.getColor(color))
    }
}

package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.tools.toDoubleOrZero

class PaymentModeViewModel(
    val consumoRepo: ConsumptionRepository,
    private val resources: Resources
) : ViewModel(), EventFlow<PaymentModeEvents> {


    suspend fun onNoClientRequested(action: PaymentModeActions.OnShouldRequestClientNo) {

        // With askEmail, client selection waits for the email answer, and the event carries the
        // same name and NIF used below.
        if (action.askEmail) {
            val nomeSelecionado = resources.getString(R.string.consumidor_final)
            val nifSelecionado = "999999990"
            sendEvent(viewModelScope, PaymentModeEvents.AskForClientEmail(nomeSelecionado, nifSelecionado))
            return
        }

        val nomeSelecionado = resources.getString(R.string.consumidor_final)
        val nifSelecionado = "999999990"
        onClientSelected(nomeSelecionado, nifSelecionado, null, false, action.bundle)
    }

    suspend fun processFreebeeResult(action: PaymentModeActions.OnFreebeeResult) {
        // An aborted Freebee flow reverts the initial consumption before stopping the payment.
        if (action.aborted) {
            reverterConsumoInicial()
            stopPayment()
            return
        }

        // Captured before any state update below, so every later branch decides on the payment
        // mode and split selection as they were when the result arrived.
        val isDesdobrado = getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code
        val hasSelectedPagamentos = getDataState().selectedPaymentTypes.isNotEmpty()

        updateData {
            it.copy(freebeeResponse = action.freebeeResponse)
        }

        // An error message is shown in a dialog, and its OK button continues through
        // OnFreebeeDialogOK.
        if (!action.success) {
            val errorMsg = action.freebeeResponse?.error_msg
            if (!errorMsg.isNullOrBlank()) {
                sendEvent(
                    viewModelScope,
                    PaymentModeEvents.ShowDialog(
                        dialogType = DialogType.ERROR,
                        title = R.string.freebee_error,
                        message = MessageResource.StandardString(action.freebeeResponse?.error_msg ?: "Erro desconhecido!"),
                        positiveButtonTextRes = R.string.ok,
                        dataOnResultYes = PaymentModeActions.OnFreebeeDialogOK(action.freebeeResponse, false)
                    )
                )
                return
            }

            if (isDesdobrado && hasSelectedPagamentos) {
                startNextPagamentoDesdobrado()
            } else {
                selectClientAfterFreebee(action.freebeeResponse, false)
            }
        } else if (action.freebeeResponse != null) {

            // Each additional payment form adds its valor to the existing saldoFreebee and appends
            // a PaymentType. An unparseable codigo becomes -1 and an unparseable valor counts as
            // 0.0. For example, valores "3.5" and "2" raise saldoFreebee by 5.5.
            if (!action.freebeeResponse.formasPagamentoAdicionais?.forma.isNullOrEmpty()) {

                action.freebeeResponse.formasPagamentoAdicionais!!.forma.forEach {
                    updateData { currentState ->

                        val novoPagamento = PaymentType(
                            it.codigo.toIntOrNull() ?: -1,
                            it.valor.toDoubleOrZero()
                        )
                        currentState.copy(
                            saldoFreebee = currentState.saldoFreebee + it.valor.toDoubleOrZero(),
                            freebeePaymentTypes = currentState.freebeePaymentTypes + novoPagamento
                        )
                    }

                }
            } else {

                // With no additional forms the Freebee balance is reset, so a balance from an
                // earlier result is not carried over.
                updateData { currentState ->
                    currentState.copy(
                        saldoFreebee = 0.0
                    )
                }
            }

            if (action.freebeeResponse?.desconto?.linha != null) {
                // Deep-copy consumo so the discounts are applied to copies, not to the current list.
                val currentConsumo = getDataState().currentConsumo
                val consumoCopy = currentConsumo.map { Consumo.copy(it) }
                val saldo = aplicarDescontosFreebee(action.freebeeResponse, consumoCopy)
                updateData { it.copy(valorPagar = saldo) }

                sendEvent(
                    viewModelScope, PaymentModeEvents.UpdateCheckoutTotal {

                        // Inside the callback the amount due is re-read from the repository after
                        // the checkout total is refreshed, instead of using valorPagar.
                        val saldoDevido = consumoRepo.getCurrentSubcontaTotal()
                        val saldoAPagar = saldoDevido - getDataState().saldoFreebee

                        continueProcessFreebeeResult(
                            saldoAPagar,
                            action.freebeeResponse,
                            isDesdobrado,
                            hasSelectedPagamentos
                        )
                    }

                )
            } else {
                // For example, valorPagar 20.0 with saldoFreebee 5.5 leaves 14.5 to pay.
                val saldoAPagar = getDataState().valorPagar - getDataState().saldoFreebee

                continueProcessFreebeeResult(
                    saldoAPagar,
                    action.freebeeResponse,
                    isDesdobrado,
                    hasSelectedPagamentos
                )
            }
        } else if (isDesdobrado && hasSelectedPagamentos) {
            startNextPagamentoDesdobrado()
        } else {
            selectClientAfterFreebee(null, true)
        }
    }

    private suspend fun continueProcessFreebeeResult(
        saldoAPagar: Double,
        freebeeResponse: FreebeeResponse?,
        isDesdobrado: Boolean,
        hasSelectedPagamentos: Boolean
    ) {
        // When the Freebee balance covers the whole amount, the mode becomes the first additional
        // form's code. It keeps the current mode if that code is missing or not numeric.
        if (saldoAPagar <= 0.0 && getDataState().saldoFreebee > 0.0) {

            val pm =
                freebeeResponse?.formasPagamentoAdicionais?.forma?.firstOrNull()?.codigo?.toIntOrNull()
                    ?: getDataState().tipoPagamento
            updateData { it.copy(tipoPagamento = pm) }
        } else if (getDataState().saldoFreebee > 0.0 && getDataState().tipoPagamento != PaymentMode.DESDOBRADO.code) {
            updateData { currentState ->
                currentState.copy(
                    freebeePaymentTypes = currentState.freebeePaymentTypes + listOf(
                        PaymentType(
                            tipoPagamento = getDataState().tipoPagamento,
                            valor = saldoAPagar
                        )
                    )
                )
            }
        }
        if (isDesdobrado && hasSelectedPagamentos) startNextPagamentoDesdobrado()
        else selectClientAfterFreebee(freebeeResponse, true)
    }

}

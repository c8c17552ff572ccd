package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.tools.toDoubleOrZero

class PaymentModeViewModel(
    private val resources: Resources
) : ViewModel(), EventFlow<PaymentModeEvents> {

    /**
     * This must be set before a response that changes the client arrives, because that branch
     * reads store.pais.
     */
    private lateinit var store: Store

    suspend fun handleZicketTopupResult(action: PaymentModeActions.ZicketTopupResult) {
        // Guardar resposta do Freebee
        updateData { it.copy(freebeeResponse = action.freebeeResponse) }

        // A successful top-up goes on to client selection. Every failure ends in a dialog that
        // offers a retry or finish.
        if (action.success) {
            // Topup concluído com sucesso
            selectClientAfterFreebee(action.freebeeResponse, true)
        } else {
            // Topup falhou ou foi cancelado
            val message = when {
                // A Freebee error message takes precedence over the aborted flag.
                action.freebeeResponse?.error_msg != null ->
                    MessageResource.StandardString(action.freebeeResponse!!.error_msg!!)
                action.aborted ->
                    MessageResource.ResourceString(R.string.operation_canceled)
                else ->
                    MessageResource.StandardString("Erro desconhecido!")
            }
            sendEvent(
                viewModelScope,
                PaymentModeEvents.ShowDialog(
                    DialogType.ERROR,
                    R.string.zicket_error,
                    message,
                    okButton = R.string.ok,
                    okAction = PaymentModeActions.RetryOrFinish
                )
            )
        }
    }

    suspend fun processZicketPaymentResult(action: PaymentModeActions.OnZicketPaymentResponse) {
        // Balance and discounted total restart from zero on each response, so a retry never adds
        // to the amounts of an earlier attempt.
        updateData {
            it.copy(
                saldoFreebee = 0.0,
                totalConsumoAfterZicket = 0.0,
                freebeeResponse = action.freebeeResponse
            )
        }
        val freebeeResponse = action.freebeeResponse

        // A non-blank Freebee error keeps the consumption and offers a retry. A failure without a
        // message reverts the consumption and stops the payment.
        if (!action.success) {
            // 🔥 Se veio resposta do Freebee com mensagem de erro → mostrar o erro ao utilizador
            if (freebeeResponse?.error_msg != null && freebeeResponse.error_msg.isNotBlank()) {
                sendEvent(
                    viewModelScope,
                    PaymentModeEvents.ShowDialog(
                        DialogType.ERROR,
                        R.string.zicket_error,
                        freebeeResponse.let {
                            MessageResource.StandardString(
                                it.error_msg ?: "Erro zicket desconhecido!"
                            )
                        },
                        okButton = R.string.ok,
                        okAction = PaymentModeActions.RetryOrFinish
                    )
                )
                return
            }

            // ❗ Sem mensagem de erro do Freebee (cancelado / sem resposta) → revertemos
            reverterConsumoInicial()
            stopPayment()
            return
        }

        // Sem resposta do Freebee: verificar o saldo ou seguir para o próximo pagamento desdobrado
        if (freebeeResponse == null) {

            // --- Normal (non-split) path ---
            if (getDataState().tipoPagamento != PaymentMode.DESDOBRADO.code) {
                val valorPagar = getDataState().valorPagar
                checkZicketPayment(getDataState().saldoFreebee, valorPagar)
                return

            } else {
                // --- Split path ---
                startNextPagamentoDesdobrado()
                return
            }
        }

        // --- Aplicar Formas Adicionais do Freebee ---
        freebeeResponse?.formasPagamentoAdicionais?.forma?.forEach { f ->
            val valor = f.valor.toDoubleOrZero()
            updateData { state ->
                val novoSaldo = state.saldoFreebee + valor // 🔥 somar em vez de sobrescrever
                state.copy(
                    freebeePaymentTypes = state.freebeePaymentTypes + PaymentType(
                        f.codigo.toIntOrNull() ?: -1,
                        valor
                    ),
                    saldoFreebee = novoSaldo
                )
            }
        }

        // --- Cliente trocado pelo Freebee ---
        freebeeResponse?.cliente?.takeIf { it.nif?.isNotEmpty() == true }?.let { cn ->
            val newClient = Cliente.createClientWithData(
                -999999990,
                cn.nif,
                cn.nome,
                "",
                cn.telefone,
                cn.email,
                "",
                0,
                0,
                0.00,
                0,
                store.pais,
                getDataState().docType,
                "",
                "",
                "",
                0
            )
            // The client is attached to the current subconta before the state points to it, and
            // only when a NIF is present.
            DbAdapterConsumo.addClientToCurrentSubconta(newClient.codigo)
            updateData {
                it.copy(
                    clienteCodigo = newClient.codigo
                )
            }
        }

        // --- Aplicar Descontos do Freebee ---
        if (freebeeResponse?.desconto?.linha != null) {
            // The discounts are applied to Consumo.copy of each line, not to the objects held in
            // state.
            val currentConsumo =
                getDataState().currentConsumo.map { Consumo.copy(it) }
            val totalConsumoAfterDiscounts = aplicarDescontosFreebee(freebeeResponse, currentConsumo)
            updateData { it.copy(totalConsumoAfterZicket = totalConsumoAfterDiscounts) }
            // The balance check is passed as a callback so that it runs only after the checkout
            // total has been updated. Without discounts it runs straight away.
            sendEvent(
                viewModelScope,
                PaymentModeEvents.UpdateCheckoutTotal { continueZicketPayment() }
            )
        } else {
            continueZicketPayment()
        }
    }

    private fun continueZicketPayment() {
        // The Freebee discount counts as paid. For example, a balance of 5.0 plus a discount of
        // 2.0 covers 7.0 to pay.
        val saldoFreebee = getDataState().saldoFreebee + getDataState().descontoFreebee

        // In split mode only the amount assigned to the Zicket type is checked. If no Zicket type
        // is selected this is 0.0, which skips every shortfall case.
        val aPagarZicket = if (getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code) {
            getDataState().selectedPaymentTypes.find {
                it.codigo == PaymentMode.ZICKET.code
            } ?.valor ?: 0.0
        } else {
            getDataState().valorPagar
        }

        checkZicketPayment(saldoFreebee, aPagarZicket)
    }

    /**
     * Cases are checked in order and the first match wins. A balance that is short with only
     * Zicket selected, or in split mode, can only revert and stop. Any other shortfall offers to
     * pay the remainder.
     */
    private fun checkZicketPayment(pagoComZicket: Double, aPagarZicket: Double) {
        // Case 1: only Zicket selected — balance insufficient, no remaining allowed
        if (getUiState().uiPaymentTypes.size == 1 &&
            getUiState().uiPaymentTypes.first().codigo == PaymentMode.ZICKET.code &&
            pagoComZicket < aPagarZicket
        ) {
            // The message shows saldoFreebee alone, without the discount that was included in
            // pagoComZicket.
            sendEvent(
                viewModelScope,
                PaymentModeEvents.ShowDialog(
                    DialogType.ERROR,
                    R.string.saldo_zicket_insuficiente,
                    MessageResource.StandardString(
                        resources.getString(
                            R.string.zicket_single_not_enough_balance,
                            getDataState().saldoFreebee,
                            aPagarZicket
                        )
                    ),
                    okButton = R.string.ok,
                    okAction = PaymentModeActions.RevertAndStop
                )
            )
            return
        }

        // Case 2: split payment — balance insufficient
        if (getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code &&
            pagoComZicket < aPagarZicket
        ) {
            sendEvent(
                viewModelScope,
                PaymentModeEvents.ShowDialog(
                    DialogType.ERROR,
                    R.string.saldo_zicket_insuficiente,
                    MessageResource.StandardString(
                        resources.getString(
                            R.string.zicket_not_enough_balance_desdobrado,
                            getDataState().saldoFreebee,
                            aPagarZicket
                        )
                    ),
                    okButton = R.string.ok,
                    okAction = PaymentModeActions.RevertAndStop
                )
            )
            return
        }

        // Case 3: no Zicket balance at all
        if (pagoComZicket == 0.0 && aPagarZicket > 0) {
            // This is reached only when several payment types are selected outside split mode.
            sendEvent(
                viewModelScope,
                PaymentModeEvents.ShowDialog(
                    DialogType.ERROR,
                    R.string.saldo_zicket_insuficiente,
                    MessageResource.ResourceString(
                        R.string.zicket_no_balance_payment,
                        arrayOf(aPagarZicket)
                    ),
                    okButton = R.string.yes,
                    okAction = PaymentModeActions.NoZicketBalancePayRemaining,
                    noButton = R.string.cancel,
                    noAction = PaymentModeActions.RevertAndStop
                )
            )
            return
        }

        // Case 4: partial — balance covers part but not all
        val epsilon = 0.001
        // The 0.001 tolerance lets a balance that falls short only by rounding count as enough.
        // For example, 9.9995 against 10.0 goes on to the confirmation.
        if (pagoComZicket + epsilon < aPagarZicket) {
            sendEvent(
                viewModelScope,
                PaymentModeEvents.ShowDialog(
                    DialogType.ERROR,
                    R.string.saldo_zicket_insuficiente,
                    MessageResource.ResourceString(
                        R.string.zicket_not_enough_balance,
                        arrayOf(
                            pagoComZicket,
                            aPagarZicket,
                            aPagarZicket - pagoComZicket
                        )
                    ),
                    okButton = R.string.yes,
                    okAction = PaymentModeActions.NoZicketBalancePayRemaining,
                    noButton = R.string.cancel,
                    noAction = PaymentModeActions.RevertAndStop
                )
            )
            return
        }

        // Case 5: sufficient balance — confirm payment
        sendEvent(
            viewModelScope,
            PaymentModeEvents.ShowDialog(
                DialogType.SUCCESS,
                R.string.zicket,
                MessageResource.ResourceString(
                    R.string.zicket_confirm,
                    arrayOf(pagoComZicket)
                ),
                okButton = R.string.ok,
                okAction = PaymentModeActions.ConfirmZicketPayment,
                autoDismissSeconds = 5
            )
        )
    }
}

package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.sibssmartpos.SibsStatusEnum
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.completeDebitAndCredit
import pt.dorririx.zsposmobile.models.isPaymentComplete
import pt.dorririx.zsposmobile.presentation.util.EventFlow

class PaymentModeViewModel(private val resources: Resources) : ViewModel(), EventFlow<PaymentModeEvents> {

    /**
     * If the payment is not completed and the error is empty, nothing happens and the screen stays
     * as it is.
     */
    suspend fun handleMyPOSResult(action: PaymentModeActions.OnPayMyPOSResult) {
        if (action.completed) {
            updateData {
                it.copy(
                    selectedPaymentTypes = it.selectedPaymentTypes.completeDebitAndCredit()
                )
            }

            // The state is read again after updateData so the check sees the list with debit and
            // credit already completed.
            if (!getDataState().selectedPaymentTypes.isPaymentComplete()) {
                startNextPagamentoDesdobrado()
            } else {
                onPaymentDoneFinish()
            }
        }

        else if (action.error.isNotEmpty()) {
            viewModelScope.sendEvent(
                PaymentModeEvents.ToastLong(action.error)
            )
            retryOrFinish()
        }
    }

    suspend fun handleActivityResult(action: PaymentModeActions.OnActivityResult) {
        // Request codes not listed here are ignored.
        when (action.requestCode) {
            // REQUEST PAGAMENTO DESDOBRADO
            11 -> onPagamentoDesdobradoResponse(action = action)

            // REQUEST MY POS
            12 -> handleMyPosResponse(action = action)

            // REQUEST PAGAMENTO VIVA WALLET
            12345 -> handleVivaWalletResponse(action = action)

            // REQUEST SMART POS
            123, 1236, 1238, 1248, 1249, 1250, 1251, 1252, 1254, 1255, 1256 -> handleSmartPOSResponse(action = action)

            // REQUEST PAYGURU
            1253 -> handlePayGURUResponse(action = action)

            // REQUEST SIBS SMART POS
            20197 -> handleSibsResponse(action)
        }
    }

    private suspend fun handleSibsResponse(action: PaymentModeActions.OnActivityResult) {

        // A cancelled result goes straight to retry-or-finish without reading any extras.
        if (action.resultCode == RESULT_CANCELED) retryOrFinish()
        else {
            var sibsReference = ""
            action.data?.extras?.let {
                val error = if (it.containsKey("CALL_IN_ERROR")) it.getString("CALL_IN_ERROR", "") else ""
                val status = if (it.containsKey("CALL_IN_STATUS")) it.getString("CALL_IN_STATUS", "") else ""
                val date = if (it.containsKey("CALL_IN_DATE")) it.getString("CALL_IN_DATE", "") else ""
                val amountValue = if (it.containsKey("CALL_IN_AMOUNT")) it.getString("CALL_IN_AMOUNT", "") else ""
                val reference = if (it.containsKey("CALL_IN_REF")) it.getString("CALL_IN_REF", "") else ""

                // If the transaction id extra is absent, the reference stays empty and an empty
                // pagoTransactionId is stored on success.
                if (it.containsKey("CALLIN_TRANSACTION_ID")) sibsReference = it.getString("CALLIN_TRANSACTION_ID", "")
                if (it.containsKey("tipo_pagamento_key")) {
                    // getIntExtra yields -1 when the extra is not an int, so paymentTypeAux can
                    // become -1 even though the key exists.
                    updateData {
                        it.copy(
                            paymentTypeAux = action.data!!.getIntExtra("tipo_pagamento_key", -1),
                        )
                    }
                }

                Logger.w("SIBS SMART POS", "status: $status Error: $error Amount: $amountValue Date: $date Reference: $reference, sibsReference: $sibsReference")

                // Only Success and Aprovado count as paid; every other status shows that status's
                // error text and waits for the user to confirm.
                when(val sibsStatus = SibsStatusEnum.from(status)) {
                    SibsStatusEnum.Success,
                    SibsStatusEnum.Aprovado -> {
                        // The amount extra is parsed as a double and divided by 100 for the log
                        // only, so "1050" logs 10.5; an unparseable or missing value logs 0.0.
                        val amount = amountValue.toDoubleOrNull() ?: 0.0
                        Logger.w("SIBS SMART POS", "Valor pago: ${amount / 100}")

                        updateData {
                            it.copy(
                                selectedPaymentTypes = it.selectedPaymentTypes.completeDebitAndCredit(),
                                pagoTransactionId = sibsReference
                            )
                        }

                        if (getDataState().selectedPaymentTypes.isPaymentComplete()) {
                            onPaymentDoneFinish()
                        }
                        else {
                            startNextPagamentoDesdobrado()
                        }
                    }
                    else -> {
                        // Only an unrecognised status is sent through Logger.send; known failure
                        // statuses only show the dialog.
                        if(sibsStatus == SibsStatusEnum.Unknown) Logger.send("SIBS SMART POS status unknown. Process Aborted")
                        viewModelScope.sendEvent(
                            PaymentModeEvents.ShowDialog(
                                dialogType = DialogType.ERROR,
                                title = R.string.error,
                                description = MessageResource.ResourceString(stringResource = sibsStatus.stringResource),
                                positiveButtonName = R.string.ok,
                                negativeButtonName = null,
                                actionOnPositive = PaymentModeActions.RetryOrFinish,
                                actionOnNegative = null
                            )
                        )
                    }
                }
            } ?: run {
                // Reached when the result has no data or no extras at all.
                Logger.send("SIBS SMART POS data is null. Aborting")
                viewModelScope.sendEvent(
                    PaymentModeEvents.ShowDialog(
                        dialogType = DialogType.ERROR,
                        title = R.string.error,
                        description = MessageResource.ResourceString(stringResource = R.string.sibs_empty_response),
                        positiveButtonName = R.string.ok,
                        negativeButtonName = null,
                        actionOnPositive = PaymentModeActions.RetryOrFinish,
                        actionOnNegative = null,
                    )
                )
            }
        }
    }

    private suspend fun onPagamentoDesdobradoResponse(action: PaymentModeActions.OnActivityResult) {
        if (action.resultCode != RESULT_OK) {
            // When only the payment type was requested and the document was already split, the
            // cancel is passed back to the caller; otherwise the initial consumption is reverted
            // and the payment stopped.
            if (getDataState().justGetPayType && getDataState().receivedDocPayType == PaymentMode.DESDOBRADO.code) {
                viewModelScope.sendEvent(
                    PaymentModeEvents.SetActivityResult(null, RESULT_CANCELED)
                )
            } else {
                reverterConsumoInicial()
                stopPayment()
            }
        }

        else {
            @Suppress("UNCHECKED_CAST")
            val pagamentosDesdobrados = action.data?.getSerializableExtra("modospagamento") as? ArrayList<PaymentType> ?: arrayListOf()
            updateData {
                it.copy(
                    selectedPaymentTypes = pagamentosDesdobrados
                )
            }

            updateTrocoUIState {
                // Both amounts default to 0.0 when the data or its extra is missing.
                it.copy(
                    vtroco = action.data?.getDoubleExtra("valentregue", 0.0) ?: 0.0,
                    vroundtroco = action.data?.getDoubleExtra("valtroco", 0.0) ?: 0.0
                )
            }

            if (getDataState().justGetPayType) {
                updateData {
                    it.copy(
                        paymentTypeAux = PaymentMode.DESDOBRADO.code
                    )
                }
                // docsPag is overwritten only when the extra is present; otherwise the previous
                // value stays.
                if (action.data?.getStringExtra("docsPag") != null) {
                    updateData {
                        it.copy(
                            docsPag = action.data!!.getStringExtra("docsPag") ?: ""
                        )
                    }
                }
                sendPayTypesBack()
            }
            else {
                // An empty split list clears the chosen mode so the user has to pick a payment
                // method again.
                if (pagamentosDesdobrados.isNotEmpty()) {
                    updateData {
                        it.copy(
                            paymentTypeAux = PaymentMode.DESDOBRADO.code
                        )
                    }
                    startNextPagamentoDesdobrado()
                }
                else {
                    updateData {
                        it.copy(
                            selectedPaymentMode = null
                        )
                    }

                    viewModelScope.sendEvent(
                        PaymentModeEvents.ToastShort(resources.getString(R.string.choose_payment_method))
                    )
                }
            }
        }
    }
}

package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.completeDebitAndCredit
import pt.dorririx.zsposmobile.models.completePaymentByCode
import pt.dorririx.zsposmobile.models.isPaymentComplete
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.tools.round

class PaymentModeViewModel(
    private val resources: Resources,
    private val prefs: PreferencesDataSource
) : ViewModel(), EventFlow<PaymentModeEvents> {

    private lateinit var store: Store

    // --- PRIVATE METHODS -------------------------------------------------------

    /**
     * Atualiza uma sub_conta com a informação do FreeBee, exceto se já tiver cliente.
     * Deteta se o valor pago excede a faturas a clientes anónimos.
     */
    private suspend fun selectClientAfterFreebee(response: FreebeeResponse?, success: Boolean) {
        // A client already on the current sub-account is reused unless the client screen was
        // opened from here. In that case FreeBee data and prompts are ignored.
        if (DbAdapterConsumo.currentSubContaHasClient() && !getDataState().selectedClientHere) {
            val clientCode = DbAdapterConsumo.currentSelectedSubconta.clientCode
            handleSelectClientCode(Intent(), clientCode)
            return
        }

        if (getDataState().allowSelectCliente) {
            // Only FaturaSimplificada, VD, TK, Zicket, and a FaturaRecibo with valorDoc below
            // MAX_VALOR_FATURA_RECIBO skip the client screen. A FaturaRecibo at exactly the
            // maximum still opens it.
            if (getDataState().docType != DocType.FaturaSimplificada && getDataState().docType != DocType.VD
                && getDataState().docType != DocType.TK
                && (getDataState().docType != DocType.FaturaRecibo
                        || !(trocoUIState.value.valorDoc < Global.getInstance().MAX_VALOR_FATURA_RECIBO))
                && getDataState().docType != DocType.Zicket
            ) {
                startClientActivity(Bundle())
            } else {
                val askEmail: Boolean = prefs.getPref(
                    R.string.pref_key_ask_email,
                    resources.getBoolean(R.bool.default_pref_ask_email)
                )
                // TK always ends as consumidor_final with NIF 999999990, whatever FreeBee returned
                // and whatever askEmail says.
                if (getDataState().docType == DocType.TK) {
                    onClientSelected(
                        resources.getString(R.string.consumidor_final),
                        "999999990",
                        null,
                        false,
                        Bundle()
                    )
                    return
                }
                // For Zicket, a successful FreeBee response fills only the fields it carries. A
                // missing name or NIF falls back to consumidor_final and 999999990, and the email
                // is never asked for.
                if (success && getDataState().docType == DocType.Zicket) {
                    val nome = response?.cliente?.nome ?: resources.getString(R.string.consumidor_final)
                    val nif = response?.cliente?.nif ?: "999999990"
                    val email = response?.cliente?.email
                    onClientSelected(nome, nif, email, false, Bundle())
                    return
                }
                // A FreeBee client is used only with a non-empty NIF. Otherwise the flow falls
                // through to the fast-mode rules below.
                if (success && response != null && response.cliente != null) {
                    if (!response.cliente.nif.isNullOrEmpty()) {
                        // With askEmail on and no email, the user is asked for it and no client is
                        // attached here yet.
                        if (askEmail) {
                            if (response.cliente.email.isNullOrEmpty()) {
                                viewModelScope.sendEvent(
                                    PaymentModeEvents.AskForClientEmail(
                                        response.cliente.nome,
                                        response.cliente.nif
                                    )
                                )
                                return
                            }
                        }
                        onClientSelected(
                            response.cliente.nome,
                            response.cliente.nif,
                            response.cliente.email,
                            false,
                            Bundle()
                        )
                        return
                    }
                }
                // useNIF in Fast mode goes straight to the client screen. Any other mode shows the
                // client-data dialog first.
                if (getDataState().fastMode.useNIF) {
                    if (getDataState().fastMode.type == FastModeType.Fast) {
                        startClientActivity(Bundle())
                    } else {
                        viewModelScope.sendEvent(
                            PaymentModeEvents.ShowAskClientDataDialog(Bundle(), askEmail)
                        )
                    }
                } else {
                    // Without askEmail the sale gets consumidor_final at once, with no prompt.
                    if (!askEmail) {
                        onClientSelected(
                            resources.getString(R.string.consumidor_final),
                            "999999990",
                            null,
                            false,
                            Bundle()
                        )
                        return
                    }
                    viewModelScope.sendEvent(
                        PaymentModeEvents.AskForClientEmail(
                            resources.getString(R.string.consumidor_final),
                            "999999990"
                        )
                    )
                }
            }
        } else {
            // When client selection is not allowed, the client code already in the data state is
            // used as is.
            handleSelectClientCode(Intent(), getDataState().clientCode)
        }
    }

    internal fun startClientActivity(bundle: Bundle) {
        // Num recibo não há seleção de cliente: devolve logo o resultado
        if (getDataState().docType == DocType.Recibo) {
            viewModelScope.sendEvent(PaymentModeEvents.SetActivityResult(getBundleFromCurrentData(), -1))
            return
        }
        bundle.putSerializable("doc", getDataState().docType)
        bundle.putString("observations", getDataState().observations)
        // Set before the SelectClient event. This makes a later selectClientAfterFreebee stop
        // reusing the sub-account's existing client.
        updateData { it.copy(selectedClientHere = true) }
        viewModelScope.sendEvent(PaymentModeEvents.SelectClient(bundle, getDataState().docType))
    }

    private suspend fun onClientSelected(nome: String, nif: String, email: String?, isPdfToSend: Boolean, bundle: Bundle) {
        // Every client built here gets the fixed code -999999990, so the sub-account only keeps
        // that code. isPdfToSend is stored as 1 or 0.
        val cliente = Cliente.createClientWithData(
            -999999990, nif, nome, "", "", email, "", 0, 0, 0.0, 0,
            store.pais, getDataState().docType, "", "", "", if (isPdfToSend) 1 else 0
        )
        // The code is put on the sub-account before handleSelectClientCode, so the sub-account
        // check sees it.
        DbAdapterConsumo.addClientToCurrentSubconta(cliente.codigo)
        val intent = Intent()
        intent.putExtras(bundle)
        handleSelectClientCode(intent, cliente.codigo)
    }

    internal suspend fun mPosPaymentCompleted(action: PaymentModeActions.mPosPaymentCompleted) {
        // A handled but failed result, or an unhandled one, goes to retryOrFinish.
        if (action.wasHandled && action.operationSuccess) {
            // Debit and credit entries are both marked complete. The sale only finishes once every
            // selected type is complete; otherwise the next split payment starts.
            updateData { it.copy(selectedPaymentTypes = completeDebitAndCredit(it.selectedPaymentTypes)) }

            if (isPaymentComplete(getDataState().selectedPaymentTypes)) {
                onPaymentDoneFinish()
            } else {
                startNextPagamentoDesdobrado()
            }
        } else {
            retryOrFinish()
        }
    }

    // Conta certa
    internal fun onClickContaCerta() {
        // The received amount equals the document total rounded to 2 decimals, so the change comes
        // out as zero.
        updateTrocoUIState { it.copy(valorRecebido = round(it.valorDoc, 2)) }

        onConfirmTroco()
    }

    internal fun onConfirmTroco() {
        updateUI()

        viewModelScope.sendEvent(PaymentModeEvents.SetActivityResult(getBundleFromCurrentData(), -1))
    }

    internal suspend fun onCancelTroco() {
        // The initial consumption is reversed before the amounts are zeroed.
        reverterConsumoInicial()

        updateTrocoUIState { it.copy(valorRecebido = 0.0, troco = 0.0) }

        updateUI()
    }

    internal fun onNumberPickerUpdated(action: PaymentModeActions.OnNumberPickerUpdated) {
        val newQtd = round(action.value, 2)
        // Negative values are dropped, but updateUI still runs so the screen reflects the
        // unchanged value.
        if (newQtd >= 0.0) {
            updateTrocoUIState { it.copy(valorRecebido = newQtd) }
        }

        updateUI()
    }

    internal suspend fun onmPesaResult(action: PaymentModeActions.OnmPesaResult) {
        if (action.success) {
            updateData {
                it.copy(selectedPaymentTypes = completePaymentByCode(it.selectedPaymentTypes, PaymentMode.MPESA.code))
            }

            if (!isPaymentComplete(getDataState().selectedPaymentTypes)) {
                startNextPagamentoDesdobrado()
            } else {
                onPaymentDoneFinish()
            }
        } else {
            var errorDescription: String = resources.getString(R.string.unknown_error)
            // Message priority: translated response code, then output_error, then "statusCode -
            // statusMessage". If all are blank, unknown_error stays.
            if (action.response != null) {
                // Tenta primeiro s output_ResponseCode, mas confirma se tem uma string válida
                if (!action.response.getOutput_ResponseCode().isNullOrBlank()) {
                    errorDescription = action.response.getTranslatedErrorDescription(resources)
                } else if (!action.response.getOutput_error().isNullOrBlank()) {
                    errorDescription = action.response.getOutput_error()
                } else if (!action.response.getStatusMessage().isNullOrBlank()) {
                    errorDescription =
                        "${action.response.getStatusCode()} - ${action.response.getStatusMessage()}"
                }
            }
            viewModelScope.sendEvent(
                PaymentModeEvents.ShowDialog(
                    type = DialogType.ERROR,
                    title = R.string.error,
                    message = MessageResource.StandardString(errorDescription),
                    firstButton = R.string.ok,
                    onFirstButtonAction = PaymentModeActions.RetryOrFinish
                )
            )
        }
    }

    internal suspend fun handleMBWayResult(action: PaymentModeActions.OnMBWayResult) {
        if (action.completed) {
            // The MB WAY token is saved together with the completed state, so the two are never
            // out of step.
            updateData {
                it.copy(
                    selectedPaymentTypes = completePaymentByCode(it.selectedPaymentTypes, PaymentMode.MBWAY.code),
                    bridgeToken = action.token
                )
            }
            if (isPaymentComplete(getDataState().selectedPaymentTypes)) {
                onPaymentDoneFinish()
            } else {
                startNextPagamentoDesdobrado()
            }
        } else {
            retryOrFinish()
        }
    }

    internal suspend fun handleIngenicoResult(action: PaymentModeActions.OnIngenicoResult) {
        if (action.success) {
            updateData { it.copy(selectedPaymentTypes = completeDebitAndCredit(it.selectedPaymentTypes)) }

            if (!isPaymentComplete(getDataState().selectedPaymentTypes)) {
                startNextPagamentoDesdobrado()
            } else {
                onPaymentDoneFinish()
            }
        } else {
            // In a split payment, a failed Ingenico result offers a retry dialog. Otherwise an
            // error dialog runs RetryOrFinish on OK.
            if (getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code){
                showPaymentRetryDialog()
            } else {
                viewModelScope.sendEvent(
                    PaymentModeEvents.ShowDialog(
                        type = DialogType.ERROR,
                        title = R.string.error,
                        message = MessageResource.ResourceString(action.error),
                        firstButton = R.string.ok,
                        onFirstButtonAction = PaymentModeActions.RetryOrFinish
                    )
                )
            }
        }
    }

    private fun handleMyPosResponse(action: PaymentModeActions.OnActivityResult) {
        // Result code 0: pagamento cancelado no terminal
        if (action.resultCode == 0) {
            viewModelScope.sendEvent(PaymentModeEvents.SetMyPosPaymentCompleted(false, null))
        } else if (action.data != null) {
            // A missing extra counts as not approved.
            val transactionApproved = action.data.getBooleanExtra("transaction_approved", false)
            val statusText = action.data.getStringExtra("status_text")
            viewModelScope.sendEvent(PaymentModeEvents.SetMyPosPaymentCompleted(transactionApproved, statusText))
        }
        // Cleared on every path, including cancel and missing data.
        updateData { it.copy(myPosPaymentPending = false) }
    }

}//class END

package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.data.repository.user.UserRepository
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.TipoSaft
import pt.dorririx.zsposmobile.presentation.util.EventFlow

class PaymentModeViewModel : ViewModel(), EventFlow<PaymentModeEvents> {

    private lateinit var userRepository: UserRepository
    private lateinit var consumoRepo : ConsumptionRepository
    private lateinit var store: Store


    private suspend fun handleValueToPay(action: PaymentModeActions.OnCreateScreen) {

        val valor = if(getDataState().docType == DocType.Recibo) {
            action.valorPagar
        }else{
            // Non-receipt documents take the current sub-account total, read only after resetting
            // with the previous amount; receipts use the amount passed in.
            reset(getDataState().valorPagar)
            consumoRepo.getCurrentSubcontaTotal()
        }

        updateData{ it.copy(valorPagar = valor) }

        //Special Situation Case
        if(action.justGetPayType && action.receivedDocPayType == PaymentMode.DESDOBRADO.code){

            val bundle = Bundle().apply {
                putString("docsPag", getDataState().docsPag)
                putDouble("valorpagar", getDataState().valorPagar)
                putBoolean("processDocsPag", true)
            }

            // Returns early, so neither fast mode nor single-type auto-selection runs when the
            // split-payment document only needs its pay type.
            sendEvent(viewModelScope, PaymentModeEvents.StartPagamentoDesdobrado(bundle, 11))
            return
        }


        val fastMode = getDataState().fastMode
        // Fast mode pays with its configured type without waiting for a tap.
        if(fastMode.type == FastModeType.Fast){
            updateData { it.copy(tipoPagamento = fastMode.paymentType.codigo) }
            onPagamentoEscolhido()
            return
        }


        // With exactly one payment type there is nothing to choose, so it is selected
        // automatically.
        if(getUiState().uiPaymentTypes.size == 1){
            updateData { it.copy(tipoPagamento = getUiState().uiPaymentTypes.first().codigo) }
            onPagamentoEscolhido()
            return
        }

    }



    suspend fun handlePaymentModeClick(action: PaymentModeActions.OnPaymentTypeSelected) {

        // Ignores taps once a payment has started; inPayment is set at the start of
        // onPagamentoEscolhido.
        if(getDataState().inPayment)
            return

        if(getDataState().zicketBalanceInsufficient && getDataState().freebeePaymentTypes.isNotEmpty()){

            updateData {
                // Converting to a set drops an entry equal to one already in the list, so repeated
                // taps do not add duplicates.
                val freebeeTypesTemp = (it.freebeePaymentTypes + listOf(PaymentType(action.paymentType.codigo, getDataState().valorPagar))).toSet().toList()

                it.copy(freebeePaymentTypes = freebeeTypesTemp, tipoPagamento = action.paymentType.codigo)
            }
            showTroco(getDataState().valorPagar)

            return
        }

        updateData{ it.copy(tipoPagamento = action.paymentType.codigo) }

        onPagamentoEscolhido()

    }

    private suspend fun onPagamentoEscolhido() {

        // Set before any branch, so every later path counts as an ongoing payment and blocks
        // further selection and back presses.
        updateData { it.copy(inPayment = true) }

        if(getDataState().justGetPayType) {
            sendPayTypesBack()
            return
        }


        val isFastMode = getDataState().fastMode.type == FastModeType.Fast
        val docType = getDataState().docType
        // Fast mode never asks for observations; otherwise cheque payments always ask.
        val shouldAskObs = !isFastMode &&
                (userRepository.shouldAskObsForDocType(docType) || getDataState().tipoPagamento == PaymentMode.CHEQUE.code)

        // Zicket documents are checked first, so they never show the observations dialog.
        if(store.isZicketEnabled() && docType == DocType.Zicket) {
            sendEvent(viewModelScope, PaymentModeEvents.CarregamentoZicket(getDataState().valorPagar, getDataState().currentConsumo))
            return
        }

        if (shouldAskObs) {
            sendEvent(viewModelScope, PaymentModeEvents.DisplayOBSDialog)
            return
        }


        // Receipts go straight to change and skip the freebee step.
        if(getDataState().docType == DocType.Recibo){
            showTroco(getDataState().valorPagar)
            return
        }

        maybeStartFreebeeOrContinue()
    }

    suspend fun handleOBS(action: PaymentModeActions.OnOBSUpdated) {

        // Blank observations are replaced; otherwise the new text is appended after an empty line.
        val obs = if(getDataState().observations.isBlank()){
            action.obs
        }else{
            "${getDataState().observations} \n\n\t ${action.obs}".trimIndent()
        }

        updateData { it.copy(observations = obs) }

        if(getDataState().docType == DocType.Recibo) {
            showTroco(getDataState().valorPagar)
            return
        }

        maybeStartFreebeeOrContinue()
    }

    private suspend fun maybeStartFreebeeOrContinue() {

        if(store.isZicketEnabled() && getDataState().tipoPagamento == PaymentMode.ZICKET.code){
            selectClientAfterFreebee(null, false)
            return
        }


        // When Zicket is enabled, the stored freebee response is processed directly as a success.
        if(getDataState().useFreebee && !store.isZicketEnabled()){

             val loadCashlessConsumo = getDataState().currentConsumo.any { it.tiposaft == TipoSaft.CARREGAMENTO_CASHLESS }

            val freebeeConsumo = getDataState().currentConsumo

            sendEvent(viewModelScope, PaymentModeEvents.StartFreebeeProcess(getDataState().valorPagar, freebeeConsumo, loadCashlessConsumo))
        }else{
            processFreebeeResult(PaymentModeActions.OnFreebeeResult(getDataState().freebeeResponse, true, false))
        }

    }

    private fun sendPayTypesBack() {

        // A split-payment document is returned as split even if another type was selected.
        val tipoPagamento: Int = if(getDataState().receivedDocPayType == PaymentMode.DESDOBRADO.code){
            PaymentMode.DESDOBRADO.code
        }else{
            getDataState().tipoPagamento
        }


        val bundle = Bundle().apply {
            if(tipoPagamento == PaymentMode.DESDOBRADO.code){
                putString("docsPag", getDataState().docsPag)

                putDouble("valentregue", getTrocoUIState().value.valorEntregue)
                putDouble("valtroco", getTrocoUIState().value.valorTroco)
            }
            putInt("newPayType", tipoPagamento)
        }

        sendEvent(viewModelScope, PaymentModeEvents.SetActivityResult(bundle, RESULT_OK))
    }

    suspend fun onFreebeeDialogOK(action: PaymentModeActions.OnFreebeeDialogOK) {

        // Split payments with types still selected continue with the next part before client
        // selection.
        if(getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code && !getDataState().selectedPaymentTypes.isEmpty()){
            startNextPagamentoDesdobrado()
            return
        }

        selectClientAfterFreebee(action.response, action.success)
    }


    suspend fun onOptionsBackPressed() {

        if(getDataState().inPayment)
            return

        // The initial consumption is reverted before reporting the cancellation.
        reverterConsumoInicial()

        sendEvent(viewModelScope, PaymentModeEvents.SetActivityResult(null, RESULT_CANCELED))
    }

    suspend fun handleClientEmailRetrieved(action: PaymentModeActions.OnClientEmailRetrieved) {
        onClientSelected(action.nome, action.nif, action.email, action.isPdfToSend, Bundle())
    }


}

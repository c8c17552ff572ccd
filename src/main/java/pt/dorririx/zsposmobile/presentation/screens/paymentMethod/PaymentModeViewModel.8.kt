package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.app.Activity.RESULT_OK
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWalletResponse
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.completeDebitAndCredit
import pt.dorririx.zsposmobile.models.isPaymentComplete
import pt.dorririx.zsposmobile.presentation.util.EventFlow

class PaymentModeViewModel(
    private val consumoRepo: ConsumptionRepository,
) : ViewModel(), EventFlow<PaymentModeEvents> {


    internal fun handleSmartPOSResponseUpdate(action: PaymentModeActions.OnActivityResult, state: EscolhaPagamentoDataState): EscolhaPagamentoDataState {
        // A missing result intent or extra leaves the token as an empty string, not null.
        val token = action.data?.getStringExtra("PAYMENT_TRANSACTION_ID_KEY") ?: ""
        val response = state.copy(
            tokenPagamentoCartao = token,
            selectedPaymentTypes = completeDebitAndCredit(state.selectedPaymentTypes)
        )
        return response

    }


    private suspend fun retryOrFinish(){
        // Only split payments offer a retry. Any other mode rolls back and stops straight away.
        if( getDataState().tipoPagamento==PaymentMode.DESDOBRADO.code){
            showPaymentRetryDialog()
        }else{
            reverterConsumoInicial()
            stopPayment()
        }
    }

    private fun showPaymentRetryDialog(){
        viewModelScope.sendEvent(PaymentModeEvents.ShowDialog(
            dialogType = DialogType.WARNING,
            title = R.string.warning,
            message = MessageResource.ResourceString(R.string.payment_not_finished_try_again),
            positiveText = R.string.yes,
            negativeText = R.string.no,
            onPositive = PaymentModeActions.StartNextPagamentoDesdobrado,
            onNegative = PaymentModeActions.RevertAndStop
        ))



    }

    private suspend fun reverterConsumoInicial() {

        if(getDataState().selectedClientHere){
            DbAdapterConsumo.removeClientFromSubconta(null)
        }
        // Restores the snapshot taken before payment. The subconta is cleared first so the
        // reinsert does not duplicate lines. Every line is assumed to share the first line's
        // subcontaId, and an empty snapshot leaves the database untouched.
        val consumoToRevert = getDataState().currentConsumo
        if (consumoToRevert.isNotEmpty()) {
            val subcontaId = consumoToRevert.first().subcontaId
            consumoRepo.deleteConsumoFromSubconta(subcontaId)
            consumoRepo.insertConsumo(consumoToRevert)
        }

        viewModelScope.sendEvent(
            PaymentModeEvents.UpdateCheckoutTotal {
                // The checkout rollback runs on IO only when the UpdateCheckoutTotal callback is
                // invoked.
                viewModelScope.launch(Dispatchers.IO) {
                    reverterConsumoInicialCheckout()
                }
            }
        )
    }

    private fun stopPayment(){
        // Fast mode has no selection page to return to, so the screen closes. Otherwise the flow
        // resets to page 0 so a new method can be chosen.
        if(getDataState().fastMode.type ==FastModeType.Fast){
            viewModelScope.sendEvent(PaymentModeEvents.FinishScreen)
        }else{
            updateData {
                it.copy(
                    paymentStarted = false,
                )
            }
            updateUIState {
                it.copy(
                    pagina = 0,
                )
            }
        }

    }

    private fun onPaymentDoneFinish() {
        viewModelScope.sendEvent(
            PaymentModeEvents.SetActivityResult(getBundleFromCurrentData(),RESULT_OK)
        )
    }

    private fun getBundleFromCurrentData():Bundle{
        val b = Bundle()

        val troco = getTrocoUIState().value
        val data = getDataState()

        b.putDouble("valentregue", troco.valorEntregue)
        b.putDouble("valtroco", troco.valorTroco)
        b.putSerializable("doc", data.docType)
        b.putInt("tipopagamento", data.tipoPagamento)
        b.putString("observations", data.observations)
        b.putString("ref_pagamento", data.refPagamento ?: "")
        b.putSerializable("guia", data.dadosGuia)

        if (data.freebeeResponse == null) {
            b.putString("zicketCardNumber", null)
            b.putBoolean("firstTopupZicket", false)
        } else {
            // The client id line is only prefixed when the id is non-empty. For example, id "42"
            // and cupao "ABC" give "ID Cliente: 42\nABC", and with no id the result is just "ABC".
            var cupaoText =
                if ((data.freebeeResponse?.cliente?.id

                    ?: "").isNotEmpty()
                ) "ID Cliente: ${data.freebeeResponse?.cliente?.id

                    ?: ""}\n" else ""
            cupaoText += (data.freebeeResponse?.cupao ?: "")
            b.putString("cupao", cupaoText)

            // Defaults to 0 when the loyalty id is absent.
            b.putInt("id_loyalty", data.freebeeResponse?.id_yloyalty ?: 0)


            // A card number is only passed on a first top-up that was not itself paid with ZICKET.
            // Every other case writes the same null/false pair as the branch with no freebee
            // response.
            if (data.freebeeResponse != null && data.freebeeResponse?.cliente?.firstTopup==true && data.tipoPagamento != PaymentMode.ZICKET.code) {
                b.putString("zicketCardNumber", data.freebeeResponse?.cardSerial)
                b.putBoolean("firstTopupZicket", true)
            } else {
                b.putString("zicketCardNumber", null)
                b.putBoolean("firstTopupZicket", false)
            }
            b.putSerializable("lastPaymentType", data.fastMode.paymentType)
        }

        b.putInt("client_code", data.clientCode)

        if (data.freebeePaymentTypes.isEmpty()) {
            b.putSerializable("modospagamento", ArrayList(data.selectedPaymentTypes))
        }else {
            //freebee
            data.selectedPaymentTypes.forEach {
                // Copies the freebee amount onto the matching selected entry in place, so the list
                // held in state is changed as well.
                val freebee = data.freebeePaymentTypes.find { f -> f.codigo == it.codigo }

                if (freebee != null) {
                    it.valor = freebee.valor
                }
            }

            val FinalSet = mutableListOf<PaymentType>()
            // Entries from selectedPaymentTypes that equal a freebee entry are dropped and the
            // freebee list is appended after the rest. Because the remaining selected entries come
            // first, removeDup keeps them over a freebee entry with the same codigo. Their valor
            // was already overwritten above.
            val difference = data.selectedPaymentTypes.minus(data.freebeePaymentTypes.toSet())
            FinalSet.addAll(difference.plus(data.freebeePaymentTypes))

            // Keeps only the first item of each group of items considered equal
            fun <T> removeDup(list: List<T>, shouldChange: (T, T) -> Boolean): List<T> {
                val mutList = mutableListOf<T>()
                list.forEach { item ->
                    if (mutList.none { it1 -> shouldChange(item, it1) } || mutList.isEmpty())
                        mutList.add(item)
                }
                return mutList
            }


            val dt = removeDup<PaymentType>(FinalSet) { a, b ->
                a.codigo == b.codigo
            }.toMutableList()

            // More than one distinct codigo after merging means a split payment, so this overrides
            // the tipopagamento written earlier. For example, codes 1 and 1 collapse to one entry
            // and keep the original mode, while codes 1 and 3 become DESDOBRADO.
            if (dt.size > 1) {
                b.putInt("tipopagamento", PaymentMode.DESDOBRADO.code)
            } else {
                b.putInt("tipopagamento", data.tipoPagamento)
            }

            b.putSerializable("modospagamento", ArrayList(dt))

        }

        return b
    }


    private suspend fun handleVivaWalletResponse(action: PaymentModeActions.OnActivityResult) {
        // Any non-OK result goes to retry or rollback. An OK result with no response or an
        // unparsed one still finishes with RESULT_OK.
        if (action.resultCode == RESULT_OK) {
            val brw = action.data?.getStringExtra("vivawallet_response")
            if (brw != null) {
                val json = Gson()
                val response = json.fromJson(brw, VivaWalletResponse::class.java)

                if (response != null) {
                    if(getDataState().fastMode.type  == FastModeType.Normal) {
                        updateData {
                            it.copy(
                                tokenPagamentoCartao = response.referenceNumber,
                                selectedPaymentTypes = completeDebitAndCredit(it.selectedPaymentTypes)
                            )
                        }
                        // Read after the update so completion and the bundle reflect the completed
                        // debit and credit entries.
                        val isComplete= isPaymentComplete(getDataState().selectedPaymentTypes)

                        val list  = getDataState().selectedPaymentTypes
                        val b = getBundleFromCurrentData()
                        // The activity result is only carried inside the print event, so it is
                        // delivered after the ticket is handled.
                        viewModelScope.sendEvent(PaymentModeEvents.PrintVivaWalletTicket(response,list,isComplete,PaymentModeEvents.SetActivityResult(b,RESULT_OK)))

                    }else{
                        updateData {
                            it.copy(
                                tokenPagamentoCartao = response.referenceNumber,
                            )
                        }
                        onPaymentDoneFinish()
                    }
                }else {
                    onPaymentDoneFinish()
                }
            } else {
                onPaymentDoneFinish()
            }

        }else {
            retryOrFinish()
        }
    }

}

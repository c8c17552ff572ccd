package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.toDoubleOrZero

/**
 * ViewModel for handling payment methods screen
 */
class PaymentModeViewModel(
    private val consumoRepo: ConsumptionRepository,
    private val useCase: GetPaymentModeNameUseCase,
    private var fiscalPrinterRepository: FiscalPrinterRepository,
    private val consumptionUseCase: ConsumptionUseCase,
    private val prefs: PreferencesDataSource,
    private val savePaymentTypeUseCase: SavePaymentTypeUseCase,
    private val getOrConsultClientUseCase: GetOrConsultClientUseCase,
    private val zicketRepository: ZicketRepository,
    private val getZicketBalanceUseCase: GetZicketBalanceUseCase,
    private val zicketBalanceVerificationUseCase: ZicketBalanceVerificationUseCase,
    private val freebeeRepository: FreebeeRepository,
    private val resources: Resources,
) : ViewModel(), EventFlow<PaymentModeEvents> by EventFlowImpl() {

    private var activePaymentCodeForConfirm: Int = PaymentMode.UNDEFINED.code

    companion object

    // Backing state implementations
    private val _dataState = MutableStateFlow(EscolhaPagamentoDataState())
    fun getDataState(): EscolhaPagamentoDataState = _dataState.value

    private val _trocoUIState = MutableStateFlow(TrocoUIState())
    fun getTrocoUIState(): StateFlow<TrocoUIState> = _trocoUIState

    lateinit var list : List<Consumo>

    /**
     * This must be assigned before showTroco or proceedWithPayment runs, otherwise accessing it
     * throws.
     */
    private lateinit var store : Store

    /**
     * Applies the Freebee discount lines to the matching consumptions and returns the total discount.
     */
    private suspend fun aplicarDescontosFreebee(response: FreebeeResponse?, consumo: List<Consumo>): Double {
        var totalDesconto = 0.0
        // When there is no response or no discount lines, this returns 0.0 and leaves the
        // consumptions untouched.
        val linhas = response?.desconto?.linha ?: return totalDesconto
        for (linha in linhas) {
            for (item in consumo) {
                // Lines are matched by comparing the item code, as text, with the line position.
                // If one line matches several items, it is applied to each of them and counted in
                // the total each time.
                if (item.codigo.toString() == linha.posicao) {
                    val valorDesconto = linha.valor.toDoubleOrZero()
                    // The consumption is deleted and then reinserted as a copy with the reduced
                    // value, so each discount replaces the stored line rather than adding a second
                    // one.
                    DbAdapterConsumo.deleteConsumo(item)
                    val novoConsumo = Consumo.copy(item)
                    novoConsumo.valor = novoConsumo.valor - valorDesconto
                    // The unit price is recomputed from the new total. For example, a value of
                    // 10.0 with a quantity of 2 and a discount of 3.0 gives 7.0 and 3.5. A
                    // quantity of zero gives an infinite or NaN unit price.
                    novoConsumo.valorUn = novoConsumo.valor / novoConsumo.qtd
                    consumoRepo.insertConsumption(novoConsumo!!, 0, false)
                    totalDesconto += valorDesconto
                }
            }
        }
        return totalDesconto
    }

    private fun reset(valorPagar: Double) {
        updateTrocoUIState { it.copy(valorPagar, 0.0, valorPagar, 0.0) }
        updateData { it.copy(paymentInProgress = false) }
        viewModelScope.sendEvent(PaymentModeEvents.WriteLCD(resources.getString(R.string.lcdPagamento), 1, true))
    }

    internal suspend fun showTroco(total: Double) {
        // Negative totals are treated as nothing left to pay.
        val valorPagar = if (total > 0.0) total else 0.0
        if (getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code) {
            if (valorPagar == 0.0) {
                onPaymentDoneFinish()
                return
            }
            val bundle = Bundle()
            bundle.putDouble("valorpagar", valorPagar)
            // Zicket stays visible only for non-Zicket documents when the store has Zicket enabled
            bundle.putBoolean("hideZicket", !(getDataState().docType != DocType.Zicket && store.isZicketEnabled))
            viewModelScope.sendEvent(PaymentModeEvents.StartPagamentoDesdobrado(bundle, 11))
            return
        }
        if (getDataState().tipoPagamento == PaymentMode.DINHEIRO.code) {
            // The change dialog opens only when change is enabled (the default), fast mode is off
            // and something remains to pay. Otherwise cash payment finishes immediately.
            if (prefs.getPref("prefEnableTroco", true)
                && getDataState().fastMode.type != FastModeType.Fast && valorPagar != 0.0
            ) {
                reset(valorPagar)
                viewModelScope.sendEvent(PaymentModeEvents.DisplayDialogTroco(getTrocoUIState().value.valorFalta))
                return
            }
            onPaymentDoneFinish()
            return
        }
        // Every mode not handled above goes through here, and so does Zicket when the store has it
        // disabled or the balance was found insufficient.
        if (!store.isZicketEnabled || getDataState().tipoPagamento != PaymentMode.ZICKET.code
            || getDataState().zicketBalanceInsufficient
        ) {
            if (valorPagar == 0.0) {
                onPaymentDoneFinish()
                return
            }
            proceedWithPayment(valorPagar)
            return
        }
        val consumos = consumoRepo.getConsumptionToDisplay()
        viewModelScope.sendEvent(
            PaymentModeEvents.PayWithZicket(consumos, valorPagar, getDataState().zicketCardNumber)
        )
    }

    private fun updateUI() {
        // Both amounts are rounded before subtracting, and each difference is clamped at zero, so
        // at most one of them is positive. For example, a document of 12.50 with 20.00 delivered
        // gives 0.00 missing and 7.50 change.
        var valorFalta = getTrocoUIState().value.valorDoc.round(Global.getInstance().CASAS_DECIMAIS) -
            getTrocoUIState().value.valorEntregue.round(Global.getInstance().CASAS_DECIMAIS)
        if (valorFalta < 0.0) {
            valorFalta = 0.0
        }
        var valorTroco = getTrocoUIState().value.valorEntregue.round(Global.getInstance().CASAS_DECIMAIS) -
            getTrocoUIState().value.valorDoc.round(Global.getInstance().CASAS_DECIMAIS)
        if (valorTroco < 0.0) {
            valorTroco = 0.0
        }
        updateTrocoUIState { it.copy(valorFalta = valorFalta, valorTroco = valorTroco) }
        if (valorTroco > 0.0) {
            viewModelScope.sendEvent(PaymentModeEvents.WriteLCD(resources.getString(R.string.valTrocoTicket), 1, true))
            viewModelScope.sendEvent(
                PaymentModeEvents.WriteLCD(String.format(Locale.getDefault(), "%.2f", valorTroco), 2, true)
            )
        } else {
            viewModelScope.sendEvent(PaymentModeEvents.WriteLCD(resources.getString(R.string.lcdPagamento), 1, true))
        }
        val erro = if (getTrocoUIState().value.valorEntregue < valorFalta) "" else null
        updateTrocoUIState { it.copy(valorEntregueError = erro) }
    }

    private suspend fun proceedWithPayment(total: Double) {
        // When dynamic MB WAY is on, the static MB WAY branch is skipped and the payment falls
        // through to the card flow. That happens for any mode not caught by an earlier branch.
        val dynamicMBWay = prefs.getPref(R.string.pref_key_enable_mbway_dinamic, false)
        if (prefs.getPref(R.string.pref_key_enable_mbway, false)
            && getDataState().tipoPagamento == PaymentMode.MBWAY.code && !dynamicMBWay
        ) {
            val cliente = DbAdapterClientes.getClienteFromCodigo(getDataState().clientCode)
            viewModelScope.sendEvent(PaymentModeEvents.PayByMBWay(cliente, total))
        } else if (prefs.getPref(R.string.prefEnableMPesa, false)
            && getDataState().tipoPagamento == PaymentMode.MPESA.code && store.enableMpesa == 1
        ) {
            val cliente = DbAdapterClientes.getClienteFromCodigo(getDataState().clientCode)
            viewModelScope.sendEvent(PaymentModeEvents.PayBymPesa(cliente, total))
        } else if (prefs.getPref(R.string.pref_key_payguru, false)
            && getDataState().tipoPagamento == PaymentMode.PAYGURU_RECARGAKI.code
            && DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.RECARGAKI_PAYGURU)
        ) {
            viewModelScope.sendEvent(PaymentModeEvents.PayWithPayGuru(getDataState().valorPagar, 1253))
        } else if (listOf(PaymentMode.CARTAO_DEBITO.code, PaymentMode.CARTAO_CREDITO.code)
                .contains(getDataState().tipoPagamento) || dynamicMBWay
        ) {
            startDebitCreditCardPayment(total, false, dynamicMBWay)
        } else {
            // Modes without an external payment step complete directly.
            onPaymentDoneFinish()
        }
    }

}

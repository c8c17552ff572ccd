package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.app.Activity
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.completeDebitAndCredit
import pt.dorririx.zsposmobile.models.completePaymentByCode
import pt.dorririx.zsposmobile.models.isPaymentComplete
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.toCents

class PaymentModeViewModel(
    private val consumoRepo: ConsumptionRepository,
    private val resources: Resources,
    private val prefs: PreferencesDataSource
) : ViewModel(), EventFlow<PaymentModeEvents> {

    companion object

    /**
     * Sends at most one payment request per call, then returns. The result handlers call this
     * again until no pending amount is left.
     */
    suspend fun startNextPagamentoDesdobrado() {
        val selectedPaymentModes = dataState.selectedPaymentTypes
        var forceMBWayPaymentsViaDebit: Boolean = false
        // MBWay is routed through the card terminal only when both dynamic MBWay and the SIBS
        // Smart POS preference are on.
        if (prefs.getPref(R.string.pref_key_enable_mbway_dinamic, false) && prefs.getPref(
                R.string.pref_key_sibs_smart_pos_enabled,
                resources.getBoolean(R.bool.default_pref_use_sibs_smart_pos)
            )
        ) forceMBWayPaymentsViaDebit = true
        var zicketValue = 0.0
        var debitCreditCardValue = 0.0
        var mpesaValue = 0.0
        var payGURUValue = 0.0
        var mbWayValue = 0.0
        // Entries already marked paid are skipped, so rerunning this after each completed payment
        // only sees what is left.
        selectedPaymentModes.forEach {
            //we're only caring about the payments which still pending
            if (!it.isPaid) {
                //for MBWay when it's set for dynamic, we actually only care for the debit
                val paymentCode =
                    if (forceMBWayPaymentsViaDebit && it.codigo == PaymentMode.MBWAY.code) PaymentMode.CARTAO_DEBITO.code else it.codigo
                when (paymentCode) {
                    // Card amounts add up, so 10.00 and 5.50 pending give 15.50, and forced MBWay
                    // entries are added to them. The other methods overwrite, so if two Zicket
                    // entries are pending, only the later one's amount is used.
                    PaymentMode.CARTAO_DEBITO.code -> debitCreditCardValue += it.valor
                    PaymentMode.MBWAY.code -> mbWayValue = it.valor
                    PaymentMode.ZICKET.code -> zicketValue = it.valor
                    PaymentMode.MPESA.code -> mpesaValue = it.valor
                    PaymentMode.PAYGURU_RECARGAKI.code -> payGURUValue = it.valor
                }
            }
        }
        // The order Zicket, PayGURU, card, MBWay, M-Pesa sets which method is asked for first.
        // Amounts of 0.01 or less are treated as nothing to pay.
        if (zicketValue > 0.01) {
            val consumption =
                consumoRepo.getConsumptionToDisplay()
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithZicket(
                    consumption,
                    zicketValue,
                    dataState.zicketCardNumber
                )
            )
            return
        } else if (payGURUValue > 0.01) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithPayGuru(payGURUValue, 1253)
            )
            return
        } else if (debitCreditCardValue > 0.01) {
            startDebitCreditCardPayment(debitCreditCardValue, true, forceMBWayPaymentsViaDebit)
            return
        } else if (mbWayValue > 0.01) {
            val cliente =
                DbAdapterClientes.getClienteFromCodigo(dataState.clientCode)
            viewModelScope.sendEvent(PaymentModeEvents.PayByMBWay(cliente, mbWayValue))
            return
        } else if (mpesaValue > 0.01) {
            val cliente =
                DbAdapterClientes.getClienteFromCodigo(dataState.clientCode)
            viewModelScope.sendEvent(PaymentModeEvents.PayBymPesa(cliente, mpesaValue))
            return
        }
        // Reached only when every remaining amount is 0.01 or less.
        onPaymentDoneFinish()
    }

    /**
     * The first enabled terminal in this chain wins, so reordering branches changes which terminal
     * takes the payment. Terminals differ in the amount format they receive: cents, a value
     * rounded to 2 decimals, or both for Wordline.
     */
    private suspend fun startDebitCreditCardPayment(
        debitCreditCardValue: Double,
        isPagamentoDesdobrado: Boolean,
        forceMBWayPaymentsViaDebit: Boolean
    ) {
        if (prefs.getPref(R.string.prefMPOSEnable, false)) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithMPOS(debitCreditCardValue)
            )
        } else if (prefs.getPref(R.string.pref_key_mypos_enabled, false)) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayMyPOS(debitCreditCardValue, 12)
            )
        } else if (Global.getInstance().IsIngenicoEnabled()) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithIngenico(debitCreditCardValue.toCents())
            )
        } else if (prefs.getPref(
                R.string.pref_key_sibs_smart_pos_enabled,
                resources.getBoolean(R.bool.default_pref_use_sibs_smart_pos)
            ) ||
            forceMBWayPaymentsViaDebit
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithSibsSmartPOS(
                    debitCreditCardValue,
                    20197,
                    dataState.tipoPagamento,
                    forceMBWayPaymentsViaDebit
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_viva_wallet_enabled,
                resources.getBoolean(R.bool.default_pref_use_viva_wallet)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithVivaWallet(
                    debitCreditCardValue.toCents(),
                    0,
                    12345
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_torvemex_enabled,
                resources.getBoolean(R.bool.default_pref_use_torvemex)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithTorvemex(
                    debitCreditCardValue.toCents(), 123
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_paytef_enabled,
                resources.getBoolean(R.bool.default_pref_use_paytef)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithPaytef(
                    debitCreditCardValue.toCents(),
                    UUID.randomUUID().toString(),
                    1236
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_comercia_payments_enabled,
                resources.getBoolean(R.bool.default_pref_use_comercia_payments)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithComercia(
                    debitCreditCardValue.round(2), 1238
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_altice_pay_enabled,
                resources.getBoolean(R.bool.default_pref_use_altice_pay)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithAltice(
                    debitCreditCardValue.round(2), 1248
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_teya_braveno_enabled,
                resources.getBoolean(R.bool.default_pref_use_teya_braveno_payments)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithBraveNo(
                    debitCreditCardValue.round(2), 1249
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_solralio_payments_enabled,
                resources.getBoolean(R.bool.default_pref_use_solralio_payments)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithSolralio(
                    debitCreditCardValue.round(2), 1250
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_stone_payments_enabled,
                resources.getBoolean(R.bool.default_pref_use_stone_payments)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithStone(
                    debitCreditCardValue.round(2),
                    PaymentMode.getPaymentModeForCode(dataState.tipoPagamento),
                    1251
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_dojo_payments,
                resources.getBoolean(R.bool.default_pref_use_dojo_payments)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithDojo(
                    debitCreditCardValue.round(2), 1252
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_wordline_payments,
                resources.getBoolean(R.bool.default_pref_use_wordline_payments) &&
                        DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.WORDLINE_PAYMENTS)
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithWordline(
                    debitCreditCardValue.round(2).toCents(),
                    1255
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_sumup_payments,
                false
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithSumup(
                    debitCreditCardValue.round(2),
                    1254
                )
            )
        } else if (prefs.getPref(
                R.string.pref_use_epay_europay,
                false
            ) &&
            DbAdapterStoreFlags.isFlagActive(
                StoreFlagEnum.EPAY_EURONET_PAYMENTS
            )
        ) {
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithEpayEuronet(
                    debitCreditCardValue.toCents(),
                    1256
                )
            )
        } else {
            // With no terminal enabled, split payments pass the pending entries through
            // completeDebitAndCredit and continue with the next method. Otherwise the payment is
            // finished directly.
            if (isPagamentoDesdobrado) {
                updateData { old -> old.copy(selectedPaymentTypes = completeDebitAndCredit(old.selectedPaymentTypes)) }
                startNextPagamentoDesdobrado()
            } else onPaymentDoneFinish()
        }
    }


    private suspend fun handlePayGURUResponse(result: PaymentModeActions.OnActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The PayGURU entry is completed and the transaction id stored. A missing id becomes
            // an empty string.
            updateData { old ->
                old.copy(
                    selectedPaymentTypes = completePaymentByCode(
                        old.selectedPaymentTypes,
                        PaymentMode.PAYGURU_RECARGAKI.code
                    ),
                    transactionId = result.data?.getStringExtra("PAYMENT_TRANSACTION_ID_KEY") ?: ""
                )
            }
            // Checked after the update, so the entry just completed is counted.
            if (isPaymentComplete(dataState.selectedPaymentTypes)) {
                onPaymentDoneFinish()
            } else {
                startNextPagamentoDesdobrado()
            }
        } else {
            // Any result other than RESULT_OK leaves the entries untouched and goes to
            // retryOrFinish.
            retryOrFinish()
        }
    }


    private suspend fun handleSmartPOSResponse(result: PaymentModeActions.OnActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing payment type extra reads as -1. If fromInt yields null, the type becomes
            // UNKNOWN and is passed on to completeIndividualPayment.
            updateData { old ->
                val tipoPagamento: PaymentMode =
                    PaymentMode.fromInt(result.data?.getIntExtra(KEY_PAYMENT_TYPE_ID, -1))
                        ?: PaymentMode.UNKNOWN
                 old.copy(
                    isDebitCardFlagActive = old.isDebitCardFlagActive && tipoPagamento == PaymentMode.MBWAY,
                    transactionId = result.data?.getStringExtra(SmartPOSConstants.TRANSACTION_ID) ?: "",
                    maskedPan = result.data?.getStringExtra(SmartPOSConstants.MASKED_PAN) ?: "",
                    cardType = result.data?.getStringExtra(SmartPOSConstants.CARD_TYPE) ?: "",
                    selectedPaymentTypes = completeIndividualPayment(
                        old.selectedPaymentTypes,
                        tipoPagamento
                    ),
                    terminalQuitarTransacao = result.data?.getBooleanExtra(
                        SmartPOSConstants.TERMINAL_QUITAR_TRANSACAO,
                        false
                    ) ?: false
                )
            }
            // Decides from the updated list whether the whole sale is paid or another method still
            // has to be started.
            if (isPaymentComplete(dataState.selectedPaymentTypes)) {
                onPaymentDoneFinish()
            } else {
                startNextPagamentoDesdobrado()
            }
        } else {
            retryOrFinish()
        }
    }
}

/*
 * Runs the payment-method step of a checkout. The UI sends PaymentModeActions to onAction, and the
 * view model answers with PaymentModeEvents (dialogs, screen launches, terminal payments and the
 * final activity result) through the delegated EventFlow. All screen data sits in three
 * SavedStateHandle entries: the data state, the UI state and the change ("troco") state. They are
 * read fresh through getters and replaced with copy lambdas. Control runs from handleStartScreen
 * through choosing a payment type, observations, the Freebee and Zicket steps and client selection
 * to showTroco, which shows the change dialog, opens the split screen or starts a payment
 * integration. Results from other activities come back through handleActivityResult by request
 * code; each success marks entries of selectedPaymentTypes paid and then finishes with RESULT_OK
 * or starts the next pending split payment.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvevo.merchant.reader.api.SumUpAPI
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.data.repository.user.UserRepository
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.domain.usecase.availablePaymentTipe.GetPreferredPaymentTypeUseCase
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.sibssmartpos.SibsStatusEnum
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWalletResponse
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DadosGuia
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.TipoSaft
import pt.dorririx.zsposmobile.models.completeDebitAndCredit
import pt.dorririx.zsposmobile.models.completePaymentByCode
import pt.dorririx.zsposmobile.models.isPaymentComplete
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import pt.dorririx.zsposmobile.presentation.util.extensions.toCents
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.roundToStr
import pt.dorririx.zsposmobile.tools.toDoubleOrZero

/**
 * ViewModel for handling payment methods screen
 */
@HiltViewModel
class PaymentModeViewModel @Inject constructor(
    private val getPreferredPaymentTypeUseCase: GetPreferredPaymentTypeUseCase,
    private val userRepository: UserRepository,
    internal val consumoRepo: ConsumptionRepository,
    private val resources: Resources,
    private val prefs: PreferencesDataSource,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(),
    EventFlow<PaymentModeEvents> by EventFlowImpl() {

    /**
     * Runs once per view model, on the IO dispatcher. When the pref_key_sumup_payments preference
     * is on, SumUpAPI.prepareForCheckout is called before any PayWithSumup event can be sent from
     * startDebitCreditCardPayment.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            if (prefs.getPref(R.string.pref_key_sumup_payments, false)) {
                SumUpAPI.prepareForCheckout()
            }
        }
    }

    /**
     * Read once at construction. A null store row falls back to a default Store, so every later
     * isZicketEnabled, pais or getSetting check uses this snapshot.
     */
    private var store = DbAdapterStore.getStore() ?: Store()

    // --- State Management ---

    /** The single source of truth for the entire screen's data. */
    internal fun getDataState(): EscolhaPagamentoDataState =
        savedStateHandle.get(DATA_STATE_KEY) ?: EscolhaPagamentoDataState()

    /**
     * Updates the complete data state.
     * @param update A lambda that receives the current state and returns the new state.
     */
    internal fun updateData(update: EscolhaPagamentoDataState.(EscolhaPagamentoDataState) -> EscolhaPagamentoDataState) {
        // The lambda gets the same state both as receiver and as argument, so callers write either
        // copy(...) or it.copy(...). Whatever it returns replaces the whole stored state, so each
        // field must be copied from the state it receives.
        val currentState = getDataState()
        // Not atomic: another coroutine started by onAction may write between this read and this
        // write, and the later write wins.
        savedStateHandle[DATA_STATE_KEY] = currentState.update(currentState)
    }

    /** A StateFlow that the Composable UI observes to get UI-specific state. */
    val uiStateFlow = savedStateHandle.getStateFlow(
        UI_STATE_KEY,
        EscolhaPagamentoUIState(forcePortrait = resources.getBoolean(R.bool.force_portrait))
    )

    /** Private getter/setter for the UI state to ensure controlled updates. */
    private var uiState: EscolhaPagamentoUIState
        get() = uiStateFlow.value
        set(value) = savedStateHandle.set(UI_STATE_KEY, value)

    /**
     * Updates the UI-specific state.
     * @param update A lambda that receives the current UI state and returns the new state.
     */
    private fun updateUIState(update: EscolhaPagamentoUIState.(EscolhaPagamentoUIState) -> EscolhaPagamentoUIState) {
        // Same read-then-replace pattern as updateData. Writing through the uiState setter pushes
        // the new value to uiStateFlow observers.
        val currentState = uiState
        uiState = currentState.update(currentState)
    }


    /**
     * Falls back to a default TrocoUIState when nothing is stored yet. The result is written back
     * under TROCO_STATE_KEY, which is what trocoUIState observes.
     */
    private fun updateTrocoUIState(update: TrocoUIState.(TrocoUIState) -> TrocoUIState) {
        val currentState =trocoUIState.value
        val newState = currentState.update(currentState)
        savedStateHandle[TROCO_STATE_KEY]=newState
    }
    /**
     * Each read of this property asks savedStateHandle for the flow of TROCO_STATE_KEY again, so
     * .value always reflects the last write made by updateTrocoUIState.
     */
    val trocoUIState: StateFlow<TrocoUIState>
        get() = savedStateHandle.getStateFlow(TROCO_STATE_KEY, TrocoUIState())

    /**
     * This is the main entry point for UI actions from the Composable.
     */
    fun onAction(action: PaymentModeActions): Job {
        // Every action gets its own IO coroutine and the Job is returned to the caller, so actions
        // are not queued behind one another. Guards such as inPayment, not ordering, keep a second
        // tap from starting another payment.
        return viewModelScope.launch(Dispatchers.IO) {
            when (action) {
                is PaymentModeActions.OnCreateScreen -> handleStartScreen(action)
                // Actions not listed here go to handleAction.
                PaymentModeActions.ConfirmZicketPayment -> confirmZicketPayment()
                PaymentModeActions.NoZicketBalancePayRemaining -> noZicketBalancePayRemaining()
                else -> {
                    handleAction(this, action)
                }
            }
        }
    }

    /**
     * The order matters. setupPaymentsList fills uiPaymentTypes before handleValueToPay checks
     * whether exactly one type exists, and the data state is filled before handleValueToPay reads
     * docType and fastMode.
     */
    internal suspend fun handleStartScreen(action: PaymentModeActions.OnCreateScreen) {
        val docType = action.docType
        val isFastMode = action.fastModeType.type == FastModeType.Fast
        setupPaymentsList(docType, isFastMode)
        // Kept as currentConsumo: it is the snapshot of the subconta rows that
        // reverterConsumoInicial writes back when a payment is abandoned.
        val itemsFilteredToDisplay = consumoRepo.getConsumptionToDisplay()

        // Freebee is used only when the prefEnableFreebee preference, Global.isPro() and the
        // caller's canUseFreebee flag are all true.
        updateData {
            copy(
                currentConsumo = itemsFilteredToDisplay,
                useFreebee = prefs.getPref("prefEnableFreebee", false) && Global.isPro() && action.canUseFreebee,
                allowSelectCliente = action.allowSelectCliente,
                justGetPayType = action.justGetPayType,
                receivedDocPayType = action.receivedDocPayType,
                fastMode = action.fastModeType,
                docType = action.docType,
                docsPag = action.docsPag,
                clientCode = action.clientCode,
                zicketCardNumber = action.zicketCardNumber,
                firstTopupZicket = action.firstTopUpZicket
            )
        }

        handleValueToPay(action)
    }

    /**
     * Sets up the list of available payment types.
     */
    private suspend fun setupPaymentsList(receivedDocType: DocType, isFastMode: Boolean) {

        // The lambda flags the ZICKET type whenever the document is itself a Zicket document or
        // the store has Zicket off; what happens to flagged types is decided inside the use case.
        // Only onSuccess is handled, so a failed call leaves uiPaymentTypes as it was and shows no
        // dialog.
        getPreferredPaymentTypeUseCase.invoke { paymentType ->
            paymentType.codigo == PaymentMode.ZICKET.code &&
                    (receivedDocType == DocType.Zicket ||
                            !store.isZicketEnabled())
        }.onSuccess { filteredTypes ->
            updateUIState {
                // 0 is View.VISIBLE. The root is shown only when there is a real choice: three
                // types outside fast mode gives VISIBLE, while exactly one type or fast mode gives
                // GONE, because handleValueToPay then picks the type itself. An empty list also
                // gives VISIBLE, behind the error dialog below.
                copy(
                    uiPaymentTypes = filteredTypes,
                    rootVisibility = if (filteredTypes.size != 1 && !isFastMode) 0 else View.GONE
                )
            }
            // With no payment types the only way out is the dialog, whose confirm action is
            // ExitScreen.
            if (filteredTypes.isEmpty()) {
                viewModelScope.sendEvent(
                    event = PaymentModeEvents.ShowDialog(
                        type = DialogType.ERROR,
                        title = R.string.error,
                        message = MessageResource.ResourceString(R.string.no_payment_types),
                        ok = R.string.ok,
                        confirmAction = PaymentModeActions.ExitScreen
                    )
                )
            }
        }
    }

    /**
     * Reached from the confirm button of the sufficient-balance dialog in checkZicketPayment. In a
     * split payment it marks the ZICKET entry paid and moves on; otherwise the whole payment
     * finishes.
     */
    internal suspend fun confirmZicketPayment() {
        if (getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code) {
            updateData {
                copy(
                    selectedPaymentTypes = selectedPaymentTypes.completePaymentByCode(
                        PaymentMode.ZICKET.code
                    )
                )
            }
            startNextPagamentoDesdobrado()
        } else {
            onPaymentDoneFinish()
        }
    }

    /**
     * Reached from "yes" on the no-balance and partial-balance dialogs. In a split payment the
     * ZICKET entry is marked complete and the next pending method starts, exactly as in
     * confirmZicketPayment.
     */
    internal suspend fun noZicketBalancePayRemaining() {
        if (getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code) {
            updateData {
                copy(
                    selectedPaymentTypes = selectedPaymentTypes.completePaymentByCode(
                        PaymentMode.ZICKET.code
                    )
                )
            }
            startNextPagamentoDesdobrado()
            return
        }
        // Outside a split, the amount left is what Zicket did not cover. Example: valorPagar 20,
        // saldoFreebee 5 and descontoFreebee 2 leave 13. zicketBalanceInsufficient makes
        // handlePaymentModeClick and showTroco treat the next choice as the remainder payment.
        updateData {
            copy(
                zicketBalanceInsufficient = true,
                allowSelectCliente = false,
                valorPagar = valorPagar - saldoFreebee - descontoFreebee, //não usar o valor por conta pois o valor por conta passa sempre a zero
            )
        }

        // ZICKET and DESDOBRADO are removed, so the remainder is paid with one other method, and
        // the root is shown again for that choice.
        updateUIState {
            // Filter out ZICKET and DESDOBRADO types
            val updatedUiVisiblePayments = uiPaymentTypes.filter { paymentType ->
                paymentType.codigo != PaymentMode.ZICKET.code && paymentType.codigo != PaymentMode.DESDOBRADO.code
            }
            // Construct the new state based on the old one and changes
            copy(uiPaymentTypes = updatedUiVisiblePayments, rootVisibility = View.VISIBLE)
        }
        // In fast mode the root was hidden from the start, so the UI is asked to display the types
        // explicitly.
        if (getDataState().fastMode.type == FastModeType.Fast) {
            viewModelScope.sendEvent(PaymentModeEvents.DisplayPaymentTypes)
        }
    }

    /**
     * Fixes the amount to pay and then, when there is nothing to choose, selects the payment type
     * automatically. When the user must choose, it just returns and waits for
     * OnPaymentTypeSelected.
     */
    private suspend fun handleValueToPay(action: PaymentModeActions.OnCreateScreen) {

        // A Recibo takes the amount from the caller. Any other document resets the change state
        // and the LCD line and then pays the current subconta total from the repository.
        val valor = if(getDataState().docType == DocType.Recibo) {
            action.valorPagar
        }else{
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

            viewModelScope.sendEvent(PaymentModeEvents.StartPagamentoDesdobrado(bundle, 11))
            return
        }


        val fastMode = getDataState().fastMode
        // Fast mode carries its own payment type, so the selection step is skipped.
        if(fastMode.type == FastModeType.Fast){
            updateData { it.copy(tipoPagamento = fastMode.paymentType.codigo) }
            onPagamentoEscolhido()
            return
        }


        // A single available type is selected without showing the list.
        if(uiState.uiPaymentTypes.size == 1){
            updateData { it.copy(tipoPagamento = uiState.uiPaymentTypes.first().codigo) }
            onPagamentoEscolhido()
            return
        }

    }



    /**
     * inPayment is set by onPagamentoEscolhido, so a tap that arrives while a payment is running
     * is dropped.
     */
    suspend fun handlePaymentModeClick(action: PaymentModeActions.OnPaymentTypeSelected) {

        if(getDataState().inPayment)
            return

        // This is the remainder after an insufficient Zicket balance. The chosen method is added
        // to freebeePaymentTypes for the reduced valorPagar, and showTroco runs directly, skipping
        // observations and client selection.
        if(getDataState().zicketBalanceInsufficient && getDataState().freebeePaymentTypes.isNotEmpty()){

            updateData {
                // toSet() drops entries that are equal under PaymentType's equality, so picking
                // the same method twice for the same amount keeps one entry.
                val freebeeTypesTemp = (it.freebeePaymentTypes + listOf(PaymentType(action.paymentType.codigo, getDataState().valorPagar))).toSet().toList()

                it.copy(freebeePaymentTypes = freebeeTypesTemp, tipoPagamento = action.paymentType.codigo)
            }
            showTroco(getDataState().valorPagar)

            return
        }

        updateData{ it.copy(tipoPagamento = action.paymentType.codigo) }

        onPagamentoEscolhido()

    }

    /**
     * inPayment is set before any branch so that back presses and repeated taps are ignored from
     * here on. The checks run in this order: return the type only, Zicket top-up, observations,
     * Recibo change, then Freebee.
     */
    private suspend fun onPagamentoEscolhido() {

        updateData { it.copy(inPayment = true) }

        // When the caller only asked for a payment type, the type is returned without running any
        // payment.
        if(getDataState().justGetPayType) {
            sendPayTypesBack()
            return
        }


        val isFastMode = getDataState().fastMode.type == FastModeType.Fast
        val docType = getDataState().docType
        // Observations are never requested in fast mode. Otherwise they are requested when the
        // user repository wants them for this document type, or always for cheque payments.
        val shouldAskObs = !isFastMode &&
                (userRepository.shouldAskObsForDocType(docType) || getDataState().tipoPagamento == PaymentMode.CHEQUE.code)

        // A Zicket document on a Zicket store is a top-up. It goes out with the amount and the
        // consumption lines, and its result returns through handleZicketTopupResult.
        if(store.isZicketEnabled() && docType == DocType.Zicket) {
            viewModelScope.sendEvent(PaymentModeEvents.CarregamentoZicket(getDataState().valorPagar, getDataState().currentConsumo))
            return
        }

        // Flow continues in handleOBS once the UI sends the observation text back.
        if (shouldAskObs) {
            viewModelScope.sendEvent(PaymentModeEvents.DisplayOBSDialog)
            return
        }


        // A Recibo skips Freebee and client selection and goes straight to the change step.
        if(getDataState().docType == DocType.Recibo){
            showTroco(getDataState().valorPagar)
            return
        }

        maybeStartFreebeeOrContinue()
    }

    /**
     * The first note is stored as typed. Later notes are appended after a blank line and a tab to
     * what is already stored.
     */
    suspend fun handleOBS(action: PaymentModeActions.OnOBSUpdated) {

        val obs = if(getDataState().observations.isBlank()){
            action.obs
        }else{
            "${getDataState().observations} \n\n\t ${action.obs}".trimIndent()
        }

        updateData { it.copy(observations = obs) }

        // Matches onPagamentoEscolhido: after the observations, a Recibo goes to change and every
        // other document goes to the Freebee step.
        if(getDataState().docType == DocType.Recibo) {
            showTroco(getDataState().valorPagar)
            return
        }

        maybeStartFreebeeOrContinue()
    }

    /**
     * A Zicket payment on a Zicket store has no Freebee call here; the balance is handled by the
     * Zicket payment flow that showTroco starts later.
     */
    private suspend fun maybeStartFreebeeOrContinue() {

        if(store.isZicketEnabled() && getDataState().tipoPagamento == PaymentMode.ZICKET.code){
            selectClientAfterFreebee(null, false)
            return
        }


        // The Freebee process runs only for non-Zicket stores. loadCashlessConsumo tells it
        // whether any line is a cashless top-up.
        if(getDataState().useFreebee && !store.isZicketEnabled()){

             val loadCashlessConsumo = getDataState().currentConsumo.any { it.tiposaft == TipoSaft.CARREGAMENTO_CASHLESS }

            val freebeeConsumo = getDataState().currentConsumo

            viewModelScope.sendEvent(PaymentModeEvents.StartFreebeeProcess(getDataState().valorPagar, freebeeConsumo, loadCashlessConsumo))
        }else{
            // Without Freebee, the stored response (usually null) is replayed as a successful, not
            // aborted result. processFreebeeResult then goes straight to the next split payment or
            // to client selection.
            processFreebeeResult(PaymentModeActions.OnFreebeeResult(getDataState().freebeeResponse, true, false))
        }

    }

    /**
     * Answers a caller that asked only for the payment type. A document that arrived as split is
     * always answered as DESDOBRADO, whatever was chosen on this screen.
     */
    private fun sendPayTypesBack() {

        val tipoPagamento: Int = if(getDataState().receivedDocPayType == PaymentMode.DESDOBRADO.code){
            PaymentMode.DESDOBRADO.code
        }else{
            getDataState().tipoPagamento
        }


        val bundle = Bundle().apply {
            // Only the split answer carries docsPag and the amounts tendered and returned as
            // change, taken from the change state that onPagamentoDesdobradoResponse filled.
            if(tipoPagamento == PaymentMode.DESDOBRADO.code){
                putString("docsPag", getDataState().docsPag)

                putDouble("valentregue", trocoUIState.value.valorEntregue)
                putDouble("valtroco", trocoUIState.value.valorTroco)
            }
            putInt("newPayType", tipoPagamento)
        }

        viewModelScope.sendEvent(PaymentModeEvents.SetActivityResult(bundle, RESULT_OK))
    }

    /**
     * Confirm action of the Freebee error dialog. A split with entries still goes on to the next
     * method; anything else continues to client selection with the failed response.
     */
    suspend fun onFreebeeDialogOK(action: PaymentModeActions.OnFreebeeDialogOK) {

        if(getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code && !getDataState().selectedPaymentTypes.isEmpty()){
            startNextPagamentoDesdobrado()
            return
        }

        selectClientAfterFreebee(action.response, action.success)
    }


    /**
     * Ignored while a payment is running. Otherwise the rows are restored and the screen closes
     * with RESULT_CANCELED and an empty bundle.
     */
    suspend fun onOptionsBackPressed() {

        if(getDataState().inPayment)
            return

        reverterConsumoInicial()

        viewModelScope.sendEvent(PaymentModeEvents.SetActivityResult(Bundle(), RESULT_CANCELED))
    }

    suspend fun handleClientEmailRetrieved(action: PaymentModeActions.OnClientEmailRetrieved) {
        onClientSelected(action.nome, action.nif, action.email, action.isPdfToSend, Bundle())
    }

    /**
     * Both branches use R.string.consumidor_final with the fixed NIF string that this class uses
     * for that name everywhere. With askEmail the UI first asks for an email and comes back
     * through handleClientEmailRetrieved.
     */
    suspend fun onNoClientRequested(action: PaymentModeActions.OnShouldRequestClientNo) {

        if (action.askEmail) {
            val nomeSelecionado = resources.getString(R.string.consumidor_final)
            val nifSelecionado = "999999990"
            viewModelScope.sendEvent(PaymentModeEvents.AskForClientEmail(nomeSelecionado, nifSelecionado))
            return
        }

        val nomeSelecionado = resources.getString(R.string.consumidor_final)
        val nifSelecionado = "999999990"
        onClientSelected(nomeSelecionado, nifSelecionado, null, false, action.bundle)
    }

    /**
     * Shared end of the Freebee step, also replayed from maybeStartFreebeeOrContinue. An aborted
     * process restores the rows and stops the payment.
     */
    suspend fun processFreebeeResult(action: PaymentModeActions.OnFreebeeResult) {
        if (action.aborted) {
            reverterConsumoInicial()
            stopPayment()
            return
        }

        // Worked out before the response is stored, so every branch below sees the split situation
        // as it was on entry.
        val isDesdobrado = getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code
        val hasSelectedPagamentos = getDataState().selectedPaymentTypes.isNotEmpty()

        updateData {
            it.copy(freebeeResponse = action.freebeeResponse)
        }

        // A failure with a message shows it, and the dialog's OK goes to onFreebeeDialogOK. A
        // failure without a message continues as if Freebee had returned nothing.
        if (!action.success) {
            val errorMsg = action.freebeeResponse?.error_msg
            if (!errorMsg.isNullOrBlank()) {
                viewModelScope.sendEvent(
                    PaymentModeEvents.ShowDialog(
                        type = DialogType.ERROR,
                        title = R.string.freebee_error,
                        message = MessageResource.StandardString(action.freebeeResponse?.error_msg ?: "Erro desconhecido!"),
                        ok = R.string.ok,
                        confirmAction = PaymentModeActions.OnFreebeeDialogOK(action.freebeeResponse, false)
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

            // Each extra payment form is added to the running saldoFreebee and to
            // freebeePaymentTypes; a code that does not parse becomes -1. Example: forms ("3",
            // "5.00") and ("x", "2.50") add 7.5 to saldoFreebee and add PaymentType(3, 5.0) and
            // PaymentType(-1, 2.5).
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

                // With no extra forms the Freebee balance is zeroed rather than kept from an
                // earlier response.
                updateData { currentState ->
                    currentState.copy(
                        saldoFreebee = 0.0
                    )
                }
            }

            // Discounts rewrite the database rows (see aplicarDescontosFreebee) and lower
            // valorPagar by their sum. The checkout total must be refreshed first, so the rest of
            // the step runs in the callback carried by UpdateCheckoutTotal.
            if (action.freebeeResponse?.desconto?.linha != null) {
                // Deep-copy consumo so the discounts are applied to copies, not to the current list.
                val currentConsumo = getDataState().currentConsumo
                val consumoCopy = currentConsumo.map { Consumo.copy(it) }
                val saldo = aplicarDescontosFreebee(action.freebeeResponse, consumoCopy)
                updateData { it.copy(valorPagar = it.valorPagar - saldo) }

                viewModelScope.sendEvent(PaymentModeEvents.UpdateCheckoutTotal {

                        // Read inside the callback so that it already includes the discounted
                        // rows.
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
                // Example: valorPagar 10 and saldoFreebee 12 give -2, which
                // continueProcessFreebeeResult treats as fully covered.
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

    /**
     * Example of full cover: 10 to pay with 12 of Freebee forms gives -2, and tipoPagamento
     * becomes the first form's code, or stays as it was if that code does not parse. Example of
     * partial cover outside a split: 10 to pay with 4 of forms appends PaymentType(tipoPagamento,
     * 6.0), which getBundleFromCurrentData merges later.
     */
    private suspend fun continueProcessFreebeeResult(
        saldoAPagar: Double,
        freebeeResponse: FreebeeResponse?,
        isDesdobrado: Boolean,
        hasSelectedPagamentos: Boolean
    ) {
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
        // Afterwards a split with entries moves to its next pending method; anything else goes to
        // client selection.
        if (isDesdobrado && hasSelectedPagamentos) startNextPagamentoDesdobrado()
        else selectClientAfterFreebee(freebeeResponse, true)
    }

    /**
     * Result of the CarregamentoZicket top-up. On failure the message comes, in order, from the
     * Freebee error text, from an abort (operation_canceled), or from a fixed fallback, and the
     * dialog's OK goes through RetryOrFinish.
     */
    suspend fun handleZicketTopupResult(action: PaymentModeActions.ZicketTopupResult) {
        // Guardar resposta do Freebee
        updateData { it.copy(freebeeResponse = action.freebeeResponse) }

        if (action.success) {
            // Topup concluído com sucesso
            selectClientAfterFreebee(action.freebeeResponse, true)
        } else {
            // Topup falhou ou foi cancelado
            val message = when {
                action.freebeeResponse?.error_msg != null ->
                    MessageResource.StandardString(action.freebeeResponse!!.error_msg!!)
                action.aborted ->
                    MessageResource.ResourceString(R.string.operation_canceled)
                else ->
                    MessageResource.StandardString("Erro desconhecido!")
            }
            viewModelScope.sendEvent(
                PaymentModeEvents.ShowDialog(
                    DialogType.ERROR,
                    R.string.zicket_error,
                    message,
                    ok = R.string.ok,
                    confirmAction = PaymentModeActions.RetryOrFinish
                )
            )
        }
    }

    /**
     * Result of a Zicket payment. Balance and discount are zeroed first so that only this response
     * counts toward what Zicket covers.
     */
    suspend fun processZicketPaymentResult(action: PaymentModeActions.OnZicketPaymentResponse) {
        updateData {
            it.copy(
                saldoFreebee = 0.0,
                descontoFreebee = 0.0,
                freebeeResponse = action.freebeeResponse
            )
        }
        val freebeeResponse = action.freebeeResponse

        // A failure with a message shows it and waits for RetryOrFinish; a failure without one
        // restores the rows and stops.
        if (!action.success) {
            // 🔥 Se veio resposta do Freebee com mensagem de erro → mostrar o erro ao utilizador
            if (freebeeResponse?.error_msg != null && freebeeResponse.error_msg.isNotBlank()) {
                viewModelScope.sendEvent(
                    PaymentModeEvents.ShowDialog(
                        DialogType.ERROR,
                        R.string.zicket_error,
                        freebeeResponse.let {
                            MessageResource.StandardString(
                                it.error_msg ?: "Erro zicket desconhecido!"
                            )
                        },
                        ok = R.string.ok,
                        confirmAction = PaymentModeActions.RetryOrFinish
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
            // Added to the balance, not assigned, so several forms in one response sum up.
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
            // A client with a NIF in the Freebee response replaces the subconta's client, and its
            // code becomes the clientCode used by the rest of the flow.
            DbAdapterConsumo.addClientToCurrentSubconta(newClient.codigo)
            updateData {
                it.copy(
                    clientCode = newClient.codigo
                )
            }
        }

        // --- Aplicar Descontos do Freebee ---
        if (freebeeResponse?.desconto?.linha != null) {
            // Unlike processFreebeeResult, valorPagar is not lowered here. The discount is kept in
            // descontoFreebee, and continueZicketPayment counts it as covered by Zicket once the
            // checkout total has been refreshed.
            val currentConsumo =
                getDataState().currentConsumo.map { Consumo.copy(it) }
            val totalConsumoAfterDiscounts = aplicarDescontosFreebee(freebeeResponse, currentConsumo)
            updateData { it.copy(descontoFreebee = totalConsumoAfterDiscounts) }
            viewModelScope.sendEvent(
                PaymentModeEvents.UpdateCheckoutTotal { continueZicketPayment() }
            )
        } else {
            continueZicketPayment()
        }
    }

    /**
     * What Zicket covers is balance plus discount. Example: saldoFreebee 8 and descontoFreebee 2
     * are compared as 10. In a split, the target is the ZICKET entry's own valor, or 0.0 when
     * there is no such entry.
     */
    private fun continueZicketPayment() {
        val saldoFreebee = getDataState().saldoFreebee + getDataState().descontoFreebee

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
     * The cases are checked in order and the first match shows its dialog. Example: only Zicket
     * offered with 8 against 10 hits case 1 and can only revert. A split with 8 against 10 hits
     * case 2. Several types with 0 against 10 hits case 3, and 8 against 10 hits case 4; both
     * offer NoZicketBalancePayRemaining. Enough balance reaches case 5.
     */
    private fun checkZicketPayment(pagoComZicket: Double, aPagarZicket: Double) {
        // Case 1: only Zicket selected — balance insufficient, no remaining allowed
        if (uiState.uiPaymentTypes.size == 1 &&
            uiState.uiPaymentTypes.first().codigo == PaymentMode.ZICKET.code &&
            pagoComZicket < aPagarZicket
        ) {
            viewModelScope.sendEvent(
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
                    ok = R.string.ok,
                    confirmAction = PaymentModeActions.RevertAndStop
                )
            )
            return
        }

        // Case 2: split payment — balance insufficient
        if (getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code &&
            pagoComZicket < aPagarZicket
        ) {
            viewModelScope.sendEvent(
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
                    ok = R.string.ok,
                    confirmAction = PaymentModeActions.RevertAndStop
                )
            )
            return
        }

        // Case 3: no Zicket balance at all
        if (pagoComZicket == 0.0 && aPagarZicket > 0) {
            viewModelScope.sendEvent(
                PaymentModeEvents.ShowDialog(
                    DialogType.ERROR,
                    R.string.saldo_zicket_insuficiente,
                    MessageResource.ResourceString(
                        R.string.zicket_no_balance_payment,
                        *arrayOf(aPagarZicket)
                    ),
                    ok = R.string.yes,
                    confirmAction = PaymentModeActions.NoZicketBalancePayRemaining,
                    cancel = R.string.cancel,
                    dismissAction = PaymentModeActions.RevertAndStop
                )
            )
            return
        }

        // Case 4: partial — balance covers part but not all
        val epsilon = 0.001
        // The 0.001 tolerance absorbs floating-point residue: 9.9995 against 10 gives 10.0005,
        // which is not below 10, so it is treated as enough.
        if (pagoComZicket + epsilon < aPagarZicket) {
            viewModelScope.sendEvent(
                PaymentModeEvents.ShowDialog(
                    DialogType.ERROR,
                    R.string.saldo_zicket_insuficiente,
                    MessageResource.ResourceString(
                        R.string.zicket_not_enough_balance,
                        *arrayOf(
                            pagoComZicket,
                            aPagarZicket,
                            aPagarZicket - pagoComZicket
                        )
                    ),
                    ok = R.string.yes,
                    confirmAction = PaymentModeActions.NoZicketBalancePayRemaining,
                    cancel = R.string.cancel,
                    dismissAction = PaymentModeActions.RevertAndStop
                )
            )
            return
        }

        // Case 5: sufficient balance — confirm payment
        viewModelScope.sendEvent(
            PaymentModeEvents.ShowDialog(
                DialogType.SUCCESS,
                R.string.zicket,
                MessageResource.ResourceString(
                    R.string.zicket_confirm,
                    *arrayOf(pagoComZicket)
                ),
                ok = R.string.ok,
                confirmAction = PaymentModeActions.ConfirmZicketPayment,
                okTimeout = 5
            )
        )
    }

    // --- PRIVATE METHODS -------------------------------------------------------

    /**
     * Atualiza uma sub_conta com a informação do FreeBee, exceto se já tiver cliente.
     * Deteta se o valor pago excede a faturas a clientes anónimos.
     */
    private suspend fun selectClientAfterFreebee(response: FreebeeResponse?, success: Boolean) {
        // A client already on the subconta that was not picked on this screen is reused as it is,
        // without asking again.
        if (DbAdapterConsumo.currentSubContaHasClient() && !getDataState().selectedClientHere) {
            val clientCode = DbAdapterConsumo.currentSelectedSubconta.clientCode
            handleSelectClientCode(Intent(), clientCode)
            return
        }

        // The full client screen opens for every document except FaturaSimplificada, VD, TK and
        // Zicket, and except a FaturaRecibo whose change-state valorDoc is below
        // MAX_VALOR_FATURA_RECIBO. Those go to the quick path below. Example: a FaturaRecibo at or
        // above that maximum opens the client screen.
        if (getDataState().allowSelectCliente) {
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
                // TK documents always use the final-consumer client.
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
                // A successful Zicket document takes name, NIF and email from the response, with
                // the final-consumer values for any that are missing.
                if (success && getDataState().docType == DocType.Zicket) {
                    val nome = response?.cliente?.nome ?: resources.getString(R.string.consumidor_final)
                    val nif = response?.cliente?.nif ?: "999999990"
                    val email = response?.cliente?.email
                    onClientSelected(nome, nif, email, false, Bundle())
                    return
                }
                // A Freebee client with a NIF is used directly, unless emails are requested and it
                // has none, in which case the email is asked for first.
                if (success && response != null && response.cliente != null) {
                    if (!response.cliente.nif.isNullOrEmpty()) {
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
                // useNIF makes the client data mandatory to ask for: the full client screen in
                // fast mode, or the ask-client dialog otherwise.
                if (getDataState().fastMode.useNIF) {
                    if (getDataState().fastMode.type == FastModeType.Fast) {
                        startClientActivity(Bundle())
                    } else {
                        viewModelScope.sendEvent(
                            PaymentModeEvents.ShowAskClientDataDialog(Bundle(), askEmail)
                        )
                    }
                } else {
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
            // When selection is not allowed, the clientCode passed in at start (or set from
            // Freebee) is applied.
            handleSelectClientCode(Intent(), getDataState().clientCode)
        }
    }

    /**
     * The result code -1 is Activity.RESULT_OK. selectedClientHere tells reverterConsumoInicial to
     * detach the client, and keeps the reuse check in selectClientAfterFreebee from skipping the
     * screen next time.
     */
    internal fun startClientActivity(bundle: Bundle) {
        // Num recibo não há seleção de cliente: devolve logo o resultado
        if (getDataState().docType == DocType.Recibo) {
            viewModelScope.sendEvent(PaymentModeEvents.SetActivityResult(getBundleFromCurrentData(), -1))
            return
        }
        bundle.putSerializable("doc", getDataState().docType)
        bundle.putString("observations", getDataState().observations)
        updateData { it.copy(selectedClientHere = true) }
        viewModelScope.sendEvent(PaymentModeEvents.SelectClient(bundle, getDataState().docType))
    }

    /**
     * Builds a client record from the data entered, attaches it to the subconta, and passes the
     * extras on so that handleSelectClientCode can read a "guia" if the bundle has one.
     */
    private suspend fun onClientSelected(nome: String, nif: String, email: String?, isPdfToSend: Boolean, bundle: Bundle) {
        val cliente = Cliente.createClientWithData(
            -999999990, nif, nome, "", "", email, "", 0, 0, 0.0, 0,
            store.pais, getDataState().docType, "", "", "", if (isPdfToSend) 1 else 0
        )
        DbAdapterConsumo.addClientToCurrentSubconta(cliente.codigo)
        val intent = Intent()
        intent.putExtras(bundle)
        handleSelectClientCode(intent, cliente.codigo)
    }

    /**
     * Only a payment that was both handled and successful counts; anything else goes to
     * retryOrFinish.
     */
    internal suspend fun mPosPaymentCompleted(action: PaymentModeActions.mPosPaymentCompleted) {
        if (action.wasHandled && action.operationSuccess) {
            // Card terminals mark the debit and credit entries together, matching
            // startNextPagamentoDesdobrado, which charges both as one sum.
            updateData { it.copy(selectedPaymentTypes = it.selectedPaymentTypes.completeDebitAndCredit()) }

            if (getDataState().selectedPaymentTypes.isPaymentComplete()) {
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
        // Exact amount: tendered becomes the document value rounded to two decimals, so updateUI
        // computes zero change.
        updateTrocoUIState { it.copy(valorEntregue = it.valorDoc.round(2)) }

        onConfirmTroco()
    }

    /**
     * Recomputes shortfall and change before the bundle reads them, then closes with RESULT_OK
     * (-1).
     */
    internal fun onConfirmTroco() {
        updateUI()

        viewModelScope.sendEvent(PaymentModeEvents.SetActivityResult(getBundleFromCurrentData(), -1))
    }

    /**
     * Cancelling the change dialog restores the rows and clears tendered and change, but the
     * screen stays open.
     */
    internal suspend fun onCancelTroco() {
        reverterConsumoInicial()

        updateTrocoUIState { it.copy(valorEntregue = 0.0, valorTroco = 0.0) }

        updateUI()
    }

    /**
     * A negative value is ignored, yet updateUI still runs, so the LCD and the error flag are
     * refreshed from the last valid amount.
     */
    internal fun onNumberPickerUpdated(action: PaymentModeActions.OnNumberPickerUpdated) {
        val newQtd = action.value.round(2)
        if (newQtd >= 0.0) {
            updateTrocoUIState { it.copy(valorEntregue = newQtd) }
        }

        updateUI()
    }

    /**
     * On failure the message is chosen in order: the translated response code, then the output
     * error, then status code and message, and R.string.unknown_error when there is no response or
     * all three are blank.
     */
    internal suspend fun onmPesaResult(action: PaymentModeActions.OnmPesaResult) {
        if (action.success) {
            updateData {
                it.copy(selectedPaymentTypes = it.selectedPaymentTypes.completePaymentByCode(PaymentMode.MPESA.code))
            }

            if (!getDataState().selectedPaymentTypes.isPaymentComplete()) {
                startNextPagamentoDesdobrado()
            } else {
                onPaymentDoneFinish()
            }
        } else {
            var errorDescription: String = resources.getString(R.string.unknown_error)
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
                    ok = R.string.ok,
                    confirmAction = PaymentModeActions.RetryOrFinish
                )
            )
        }
    }

    /**
     * The MBWay token is stored as the payment reference before finishing or moving to the next
     * split method.
     */
    internal suspend fun handleMBWayResult(action: PaymentModeActions.OnMBWayResult) {
        if (action.completed) {
            updateData {
                it.copy(
                    selectedPaymentTypes = it.selectedPaymentTypes.completePaymentByCode(PaymentMode.MBWAY.code),
                    refPagamento = action.token
                )
            }
            if (getDataState().selectedPaymentTypes.isPaymentComplete()) {
                onPaymentDoneFinish()
            } else {
                startNextPagamentoDesdobrado()
            }
        } else {
            retryOrFinish()
        }
    }

    /** A MEO Wallet payment not made leaves the screen for another payment type. */
    internal suspend fun handleMeoWalletResult(action: PaymentModeActions.OnMeoWalletResult) {
        if (action.paid) onPaymentDoneFinish() else retryOrFinish()
    }

    /**
     * In a split a failure offers a retry; otherwise its error resource is shown and the dialog's
     * OK goes through RetryOrFinish.
     */
    internal suspend fun handleIngenicoResult(action: PaymentModeActions.OnIngenicoResult) {
        if (action.success) {
            updateData { it.copy(selectedPaymentTypes = it.selectedPaymentTypes.completeDebitAndCredit()) }

            if (!getDataState().selectedPaymentTypes.isPaymentComplete()) {
                startNextPagamentoDesdobrado()
            } else {
                onPaymentDoneFinish()
            }
        } else {
            if (getDataState().tipoPagamento == PaymentMode.DESDOBRADO.code){
                showPaymentRetryDialog()
            } else {
                viewModelScope.sendEvent(
                    PaymentModeEvents.ShowDialog(
                        type = DialogType.ERROR,
                        title = R.string.error,
                        message = MessageResource.ResourceString(action.error),
                        ok = R.string.ok,
                        confirmAction = PaymentModeActions.RetryOrFinish
                    )
                )
            }
        }
    }

    /**
     * For a result code other than 0 with no data, no event is sent. The pending flag is cleared
     * in every case.
     */
    private fun handleMyPosResponse(action: PaymentModeActions.OnActivityResult) {
        // Result code 0: pagamento cancelado no terminal
        if (action.resultCode == 0) {
            viewModelScope.sendEvent(PaymentModeEvents.SetMyPosPaymentCompleted(false, null))
        } else if (action.data != null) {
            val transactionApproved = action.data.getBooleanExtra("transaction_approved", false)
            val statusText = action.data.getStringExtra("status_text")
            viewModelScope.sendEvent(PaymentModeEvents.SetMyPosPaymentCompleted(transactionApproved, statusText))
        }
        updateData { it.copy(myPosPaymentPending = false) }
    }

    /**
     * A result that is not completed and has an empty error changes nothing and sends nothing.
     */
    suspend fun handleMyPOSResult(action: PaymentModeActions.OnPayMyPOSResult) {
        if (action.completed) {
            updateData {
                it.copy(
                    selectedPaymentTypes = it.selectedPaymentTypes.completeDebitAndCredit()
                )
            }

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
        // The request codes are the ones sent with each launch event in this class; any other code
        // is ignored.
        when (action.requestCode) {
            // REQUEST PAGAMENTO DESDOBRADO
            11 -> onPagamentoDesdobradoResponse(action = action)

            // REQUEST MY POS
            12 -> handleMyPosResponse(action = action)

            // REQUEST PAGAMENTO VIVA WALLET
            12345 -> handleVivaWalletResponse(action = action)

            // REQUEST SMART POS
            123, 1236, 1238, 1248, 1249, 1250, 1251, 1252, 1254, 1255, 1256 -> handleSmartPOSResponse(result = action)

            // REQUEST PAYGURU
            1253 -> handlePayGURUResponse(result = action)

            // REQUEST SIBS SMART POS
            20197 -> handleSibsResponse(action)
        }
    }

    /**
     * A cancelled terminal goes to retryOrFinish. Otherwise each extra is read only when present,
     * missing ones become empty strings, and the status string decides the outcome.
     */
    private suspend fun handleSibsResponse(action: PaymentModeActions.OnActivityResult) {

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
                // refPagamento is stored on success.
                if (it.containsKey("CALLIN_TRANSACTION_ID")) sibsReference = it.getString("CALLIN_TRANSACTION_ID", "")
                if (it.containsKey("tipo_pagamento_key")) {
                    // getIntExtra yields -1 when the extra is not an int, so tipoPagamento can
                    // become -1 even though the key exists.
                    updateData {
                        it.copy(
                            tipoPagamento = action.data!!.getIntExtra("tipo_pagamento_key", -1),
                        )
                    }
                }

                Logger.w("SIBS SMART POS", "status: $status Error: $error Amount: $amountValue Date: $date Reference: $reference, sibsReference: $sibsReference")

                // Success and Aprovado complete the card entries with the transaction id as
                // reference. Every other status shows the string resource of its enum, and Unknown
                // is also sent to the log.
                when(val sibsStatus = SibsStatusEnum.from(status)) {
                    SibsStatusEnum.Success,
                    SibsStatusEnum.Aprovado -> {
                        val amount = amountValue.toDoubleOrNull() ?: 0.0
                        // The amount is only logged here, divided by 100. The paid entries come
                        // from selectedPaymentTypes, not from this value.
                        Logger.w("SIBS SMART POS", "Valor pago: ${amount / 100}")

                        updateData {
                            it.copy(
                                selectedPaymentTypes = it.selectedPaymentTypes.completeDebitAndCredit(),
                                refPagamento = sibsReference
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
                        if(sibsStatus == SibsStatusEnum.Unknown) Logger.send("SIBS SMART POS status unknown. Process Aborted")
                        viewModelScope.sendEvent(
                            PaymentModeEvents.ShowDialog(
                                type = DialogType.ERROR,
                                title = R.string.error,
                                message = MessageResource.ResourceString(resStr = sibsStatus.stringResource),
                                ok = R.string.ok,
                                cancel = null,
                                confirmAction = PaymentModeActions.RetryOrFinish,
                                dismissAction = null
                            )
                        )
                    }
                }
            } ?: run {
                Logger.send("SIBS SMART POS data is null. Aborting")
                viewModelScope.sendEvent(
                    PaymentModeEvents.ShowDialog(
                        type = DialogType.ERROR,
                        title = R.string.error,
                        message = MessageResource.ResourceString(resStr = R.string.sibs_empty_response),
                        ok = R.string.ok,
                        cancel = null,
                        confirmAction = PaymentModeActions.RetryOrFinish,
                        dismissAction = null,
                    )
                )
            }
        }
    }

    /**
     * A cancelled split screen goes back to a caller that only wanted the type with
     * RESULT_CANCELED; otherwise the rows are restored and the payment stops.
     */
    private suspend fun onPagamentoDesdobradoResponse(action: PaymentModeActions.OnActivityResult) {
        if (action.resultCode != RESULT_OK) {
            if (getDataState().justGetPayType && getDataState().receivedDocPayType == PaymentMode.DESDOBRADO.code) {
                viewModelScope.sendEvent(
                    PaymentModeEvents.SetActivityResult(Bundle(), RESULT_CANCELED)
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

            // Stored before sendPayTypesBack, which puts these values into its bundle.
            updateTrocoUIState {
                it.copy(
                    valorEntregue = action.data?.getDoubleExtra("valentregue", 0.0) ?: 0.0,
                    valorTroco = action.data?.getDoubleExtra("valtroco", 0.0) ?: 0.0
                )
            }

            // For a caller that only wanted the type, a docsPag returned by the split screen
            // replaces the stored one before answering.
            if (getDataState().justGetPayType) {
                updateData {
                    it.copy(
                        tipoPagamento = PaymentMode.DESDOBRADO.code
                    )
                }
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
                // An empty split list leaves tipoPagamento UNDEFINED and asks the user to choose
                // again.
                if (pagamentosDesdobrados.isNotEmpty()) {
                    updateData {
                        it.copy(
                            tipoPagamento = PaymentMode.DESDOBRADO.code
                        )
                    }
                    startNextPagamentoDesdobrado()
                }
                else {
                    updateData {
                        it.copy(
                            tipoPagamento = PaymentMode.UNDEFINED.code
                        )
                    }

                    viewModelScope.sendEvent(
                        PaymentModeEvents.ToastShort(resources.getString(R.string.choose_payment_method))
                    )
                }
            }
        }
    }

    /**
     * Starts one pending method per call, by fixed priority: Zicket, PayGuru, cards, MBWay, mPesa.
     * Every result handler calls it again until no pending value above 0.01 is left, and then the
     * payment finishes. Codes not listed, such as cash, start nothing.
     */
    suspend fun startNextPagamentoDesdobrado() {
        val selectedPaymentModes = getDataState().selectedPaymentTypes
        var forceMBWayPaymentsViaDebit: Boolean = false
        // With dynamic MBWay and the SIBS smart POS both on, pending MBWay entries are charged on
        // the card terminal. Example: debit 10 and MBWay 5 give a card charge of 15.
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
        selectedPaymentModes.forEach {
            //we're only caring about the payments which still pending
            if (!it.isPaid) {
                //for MBWay when it's set for dynamic, we actually only care for the debit
                val paymentCode =
                    if (forceMBWayPaymentsViaDebit && it.codigo == PaymentMode.MBWAY.code) PaymentMode.CARTAO_DEBITO.code else it.codigo
                when (paymentCode) {
                    // Debit and credit amounts are summed into one terminal charge. The other
                    // methods take the value of the matching entry.
                    PaymentMode.CARTAO_DEBITO.code, PaymentMode.CARTAO_CREDITO.code -> debitCreditCardValue += it.valor
                    PaymentMode.MBWAY.code -> mbWayValue = it.valor
                    PaymentMode.ZICKET.code -> zicketValue = it.valor
                    PaymentMode.MPESA.code -> mpesaValue = it.valor
                    PaymentMode.PAYGURU_RECARGAKI.code -> payGURUValue = it.valor
                }
            }
        }
        // 0.01 is the smallest amount worth charging, so a residue such as 0.005 counts as paid.
        if (zicketValue > 0.01) {
            val consumption =
                consumoRepo.getConsumptionToDisplay()
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithZicket(
                    consumption,
                    zicketValue,
                    getDataState().zicketCardNumber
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
                DbAdapterClientes.getClienteFromCodigo(getDataState().clientCode)
            viewModelScope.sendEvent(PaymentModeEvents.PayByMBWay(cliente, mbWayValue))
            return
        } else if (mpesaValue > 0.01) {
            val cliente =
                DbAdapterClientes.getClienteFromCodigo(getDataState().clientCode)
            viewModelScope.sendEvent(PaymentModeEvents.PayBymPesa(cliente, mpesaValue))
            return
        }
        onPaymentDoneFinish()
    }

    /**
     * The first enabled integration in this chain receives the charge. Each request code matches a
     * branch of handleActivityResult, except the events without a code, whose results come back as
     * their own actions. Depending on the integration, the amount is sent rounded to two decimals
     * or converted with toCents.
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
                PaymentModeEvents.PayWithIngenico(debitCreditCardValue.toCents().toLong())
            )
        } else if (prefs.getPref(
                R.string.pref_key_sibs_smart_pos_enabled,
                resources.getBoolean(R.bool.default_pref_use_sibs_smart_pos)
            ) ||
            forceMBWayPaymentsViaDebit
        ) {
            // Also chosen whenever MBWay is forced through the debit path. It passes the current
            // tipoPagamento and the force flag, and its answer comes back under 20197.
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithSibsSmartPOS(
                    debitCreditCardValue,
                    20197,
                    getDataState().tipoPagamento,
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
                    debitCreditCardValue.toCents().toLong(),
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
                    debitCreditCardValue.toCents().toLong(), 123
                )
            )
        } else if (prefs.getPref(
                R.string.pref_key_paytef_enabled,
                resources.getBoolean(R.bool.default_pref_use_paytef)
            )
        ) {
            // Each attempt sends a new random UUID along with the amount.
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithPaytef(
                    debitCreditCardValue.toCents().toLong(),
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
            // The only integration that also receives the selected PaymentMode.
            viewModelScope.sendEvent(
                PaymentModeEvents.PayWithStone(
                    debitCreditCardValue.round(2),
                    PaymentMode.getPaymentModeForCode(getDataState().tipoPagamento),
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
                    debitCreditCardValue.toCents().toLong(),
                    1256
                )
            )
        } else {
            // With no terminal configured, card entries are marked paid without any terminal. A
            // split continues with its next method; a single payment finishes.
            if (isPagamentoDesdobrado) {
                updateData { old -> old.copy(selectedPaymentTypes = old.selectedPaymentTypes.completeDebitAndCredit()) }
                startNextPagamentoDesdobrado()
            } else onPaymentDoneFinish()
        }
    }


    /**
     * The terminal's transaction id becomes the reference, or an empty string when the extra is
     * missing.
     */
    private suspend fun handlePayGURUResponse(result: PaymentModeActions.OnActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            updateData { old ->
                old.copy(
                    selectedPaymentTypes = old.selectedPaymentTypes.completePaymentByCode(
                        PaymentMode.PAYGURU_RECARGAKI.code
                    ),
                    refPagamento = result.data?.getStringExtra("PAYMENT_TRANSACTION_ID_KEY") ?: ""
                )
            }
            if (getDataState().selectedPaymentTypes.isPaymentComplete()) {
                onPaymentDoneFinish()
            } else {
                startNextPagamentoDesdobrado()
            }
        } else {
            retryOrFinish()
        }
    }


    private suspend fun handleSmartPOSResponse(result: PaymentModeActions.OnActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Every smart-POS terminal returns its transaction id under PAYMENT_TRANSACTION_ID_KEY;
            // it becomes the payment reference and the card entries are completed.
            updateData { old -> handleSmartPOSResponseUpdate(result, old) }
            if (getDataState().selectedPaymentTypes.isPaymentComplete()) {
                onPaymentDoneFinish()
            } else {
                startNextPagamentoDesdobrado()
            }
        } else {
            retryOrFinish()
        }
    }

    /**
     * Builds the new state without writing it; the caller stores the result through updateData.
     */
    internal fun handleSmartPOSResponseUpdate(action: PaymentModeActions.OnActivityResult, state: EscolhaPagamentoDataState): EscolhaPagamentoDataState {
        val token = action.data?.getStringExtra("PAYMENT_TRANSACTION_ID_KEY") ?: ""
        val response = state.copy(
            refPagamento = token,
            selectedPaymentTypes = state.selectedPaymentTypes.completeDebitAndCredit()
        )
        return response

    }


    /**
     * A split payment asks whether to retry: yes starts the next pending method again, no restores
     * the rows and stops. A single payment is restored and stopped at once.
     */
    internal suspend fun retryOrFinish(){
        if( getDataState().tipoPagamento==PaymentMode.DESDOBRADO.code){
            showPaymentRetryDialog()
        }else{
            reverterConsumoInicial()
            stopPayment()
        }
    }

    /**
     * Warning dialog whose confirm action restarts the pending split method and whose dismiss
     * action restores the rows and stops.
     */
    private fun showPaymentRetryDialog(){
        viewModelScope.sendEvent(PaymentModeEvents.ShowDialog(
            type = DialogType.WARNING,
            title = R.string.warning,
            message = MessageResource.ResourceString(R.string.payment_not_finished_try_again),
            ok = R.string.yes,
            cancel = R.string.no,
            confirmAction = PaymentModeActions.StartNextPagamentoDesdobrado,
            dismissAction = PaymentModeActions.RevertAndStop
        ))



    }

    /**
     * Detaches the client only if it was chosen on this screen. The subconta rows are then
     * replaced by the snapshot taken at start, which undoes discounts and price rules written to
     * the database. The snapshot's first row supplies the subconta id, and an empty snapshot
     * leaves the rows alone.
     */
    internal suspend fun reverterConsumoInicial() {

        if(getDataState().selectedClientHere){
            DbAdapterConsumo.removeClientFromSubconta(null)
        }
        val consumoToRevert = getDataState().currentConsumo
        if (consumoToRevert.isNotEmpty()) {
            val subcontaId = consumoToRevert.first().subcontaId
            consumoRepo.deleteConsumoFromSubconta(subcontaId)
            consumoRepo.insertConsumo(consumoToRevert)
        }

        // The state is reloaded in a new IO coroutine once the UI has refreshed the checkout
        // total.
        viewModelScope.sendEvent(
            PaymentModeEvents.UpdateCheckoutTotal {
                viewModelScope.launch(Dispatchers.IO) {
                    updateDataAfterRevert()
                }
            }
        )
    }

    /**
     * Fast mode has no selection screen to return to, so it closes. Otherwise the payment is
     * unlocked and the list is shown again.
     */
    internal fun stopPayment(){
        if(getDataState().fastMode.type ==FastModeType.Fast){
            viewModelScope.sendEvent(PaymentModeEvents.FinishScreen)
        }else{
            updateData {
                it.copy(
                    inPayment = false,
                )
            }
            updateUIState {
                it.copy(
                    rootVisibility = View.VISIBLE,
                )
            }
        }

    }

    private fun onPaymentDoneFinish() {
        viewModelScope.sendEvent(
            PaymentModeEvents.SetActivityResult(getBundleFromCurrentData(),RESULT_OK)
        )
    }

    /**
     * Builds the result bundle sent with RESULT_OK. Its keys are what the receiver of this result
     * reads, so renaming any of them changes that contract.
     */
    private fun getBundleFromCurrentData():Bundle{
        val b = Bundle()

        val troco = trocoUIState.value
        val data = getDataState()

        b.putDouble("valentregue", troco.valorEntregue)
        b.putDouble("valtroco", troco.valorTroco)
        b.putSerializable("doc", data.docType)
        b.putInt("tipopagamento", data.tipoPagamento)
        b.putString("observations", data.observations)
        b.putString("ref_pagamento", data.refPagamento ?: "")
        b.putSerializable("guia", data.dadosGuia)

        // Without a Freebee response the Zicket keys are written with null and false, and no
        // coupon or loyalty id is added.
        if (data.freebeeResponse == null) {
            b.putString("zicketCardNumber", null)
            b.putBoolean("firstTopupZicket", false)
        } else {
            // Example: client id "42" and coupon "ABC" give "ID Cliente: 42\nABC"; an empty id
            // leaves only the coupon.
            var cupaoText =
                if ((data.freebeeResponse?.cliente?.id

                    ?: "").isNotEmpty()
                ) "ID Cliente: ${data.freebeeResponse?.cliente?.id

                    ?: ""}\n" else ""
            cupaoText += (data.freebeeResponse?.cupao ?: "")
            b.putString("cupao", cupaoText)

            b.putInt("id_loyalty", data.freebeeResponse?.id_yloyalty ?: 0)


            // A first Zicket top-up paid with another method returns the card serial so that the
            // caller can use it.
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

        // Freebee amounts take precedence. First, each selected entry whose code also appears in
        // freebeePaymentTypes gets the Freebee valor; this assigns valor on the stored entries
        // themselves. Then both lists are joined and only the first entry per code is kept.
        // Example: selected [card 10] with Freebee [3: 4, card: 6] gives [card 6, 3: 4], and two
        // codes make tipopagamento DESDOBRADO.
        if (data.freebeePaymentTypes.isEmpty()) {
            b.putSerializable("modospagamento", ArrayList(data.selectedPaymentTypes))
        }else {
            //freebee
            data.selectedPaymentTypes.forEach {
                val freebee = data.freebeePaymentTypes.find { f -> f.codigo == it.codigo }

                if (freebee != null) {
                    it.valor = freebee.valor
                }
            }

            val FinalSet = mutableListOf<PaymentType>()
            val difference = data.selectedPaymentTypes.minus(data.freebeePaymentTypes.toSet())
            FinalSet.addAll(difference.plus(data.freebeePaymentTypes))

            // Keeps only the first item of each group of items considered equal
            fun <T> removeDup(list: List<T>, shouldChange: (T, T) -> Boolean): List<T> {
                val mutList = mutableListOf<T>()
                list.forEach { item ->
                    if (mutList.none { kept -> shouldChange(item, kept) } || mutList.isEmpty())
                        mutList.add(item)
                }
                return mutList
            }


            val dt = removeDup<PaymentType>(FinalSet) { a, b ->
                a.codigo == b.codigo
            }.toMutableList()

            // A single remaining code keeps the original tipoPagamento written above.
            if (dt.size > 1) {
                b.putInt("tipopagamento", PaymentMode.DESDOBRADO.code)
            } else {
                b.putInt("tipopagamento", data.tipoPagamento)
            }

            b.putSerializable("modospagamento", ArrayList(dt))

        }

        return b
    }


    /**
     * The terminal's JSON answer is parsed with Gson. In normal mode the card entries are
     * completed and the UI prints the ticket, carrying the RESULT_OK event to send afterwards.
     * Fast mode stores only the reference and finishes. A missing or unparsable answer also
     * finishes.
     */
    private suspend fun handleVivaWalletResponse(action: PaymentModeActions.OnActivityResult) {
        if (action.resultCode == RESULT_OK) {
            val brw = action.data?.getStringExtra("vivawallet_response")
            if (brw != null) {
                val json = Gson()
                val response = json.fromJson(brw, VivaWalletResponse::class.java)

                if (response != null) {
                    if(getDataState().fastMode.type  == FastModeType.Normal) {
                        updateData {
                            it.copy(
                                refPagamento = response.referenceNumber,
                                selectedPaymentTypes = it.selectedPaymentTypes.completeDebitAndCredit()
                            )
                        }
                        val isComplete= getDataState().selectedPaymentTypes.isPaymentComplete()

                        val list  = getDataState().selectedPaymentTypes
                        val b = getBundleFromCurrentData()
                        viewModelScope.sendEvent(PaymentModeEvents.PrintVivaWalletTicket(response,list,isComplete,PaymentModeEvents.SetActivityResult(b,RESULT_OK)))

                    }else{
                        updateData {
                            it.copy(
                                refPagamento = response.referenceNumber,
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

    /**
     * Runs when a client code is selected: applies client prices, exemptions and freebee
     * discounts, then shows the checkout total and either the discount dialog or the change
     * dialog.
     */
    suspend fun handleSelectClientCode(externalIntent: Intent?, clientCode: Int?) {
        // A null client code means selection was abandoned: the rows are restored and the payment
        // stops.
        if (clientCode == null) {
            reverterConsumoInicial()
            stopPayment()
            return
        }

        // On API 33 and above the typed getSerializableExtra is used; older versions cast, and a
        // wrong type gives null.
        val guia = externalIntent
            ?.takeIf { it.hasExtra("guia") }
            ?.let {
                if (Build.VERSION.SDK_INT >= 33) it.getSerializableExtra("guia", DadosGuia::class.java)
                else it.getSerializableExtra("guia") as? DadosGuia
            }

        updateData { it.copy(clientCode = clientCode, dadosGuia = guia) }

        var subconta = consumoRepo.getCurrentSelectedSubconta()
        var descontos = ""
        var saldoFreebee = 0.0

        // Copies of the start snapshot, so price rules, exemption and discounts never change
        // currentConsumo, which reverterConsumoInicial still needs.
        val tempCon = getDataState().currentConsumo.map(Consumo::copy)

        // Client prices, exemption and Freebee discounts are applied only when the subconta had no
        // client yet; the client is attached first so that its discount and exemption can be read
        // back.
        if (subconta.client == null || subconta.clientCode <= 0) {
            DbAdapterConsumo.addClientToCurrentSubconta(clientCode)

            val subontaUpdated = consumoRepo.getCurrentSelectedSubconta()
            var isento = false
            subontaUpdated.client?.let {
                // The message from a successful price policy becomes the discount text shown
                // below. A failed result leaves the text empty.
                consumoRepo.applyPricePolicyToCustomer(tempCon, it.desconto, it.mododesconto).onSuccess { msg -> descontos = msg }
                isento = it.isento == 1
            }

            subconta = consumoRepo.getCurrentSelectedSubconta()
            // Exempt when the store setting ISENCAO_IVA is "1" or the client has isento equal to
            // 1.
            val isIsentoPreco = store.getSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1"
            consumoRepo.processConsumptionExemption(tempCon, isIsentoPreco || isento)

            if (getDataState().docType != DocType.Zicket && subconta.client?.desconto ?: 0.0 > 0.0) {
                getDataState().freebeeResponse?.let { response -> saldoFreebee = aplicarDescontosFreebee(response, tempCon) }
            }
        }

        // Re-read after the database writes above, and stored as checkoutTotal once the UI has
        // refreshed.
        val total = consumoRepo.getCurrentSubcontaTotal()
        viewModelScope.sendEvent(PaymentModeEvents.UpdateCheckoutTotal { updateData { it.copy(checkoutTotal = total) } })

        // Example: subconta total 30, stored saldoFreebee 5 and discounts applied here 2 give 23;
        // a negative result becomes 0.
        val totalFinal =
            (subconta.total - getDataState().saldoFreebee - saldoFreebee).coerceAtLeast(0.0)

        // When discounts were applied, an info dialog lists them, the Freebee discount and the new
        // total, and its OK sends ShowTroco with that total. Otherwise the change step follows at
        // once.
        if (!descontos.isNullOrBlank()) {
            if (saldoFreebee > 0.0) {
                descontos += "\n${resources.getString(R.string.descontoFreebee)} ${saldoFreebee.roundToStr(Global.getInstance().CASAS_DECIMAIS)} ${Global.getInstance().moeda}"
            }
            val totalStr =
                totalFinal.roundToStr(Global.getInstance().CASAS_DECIMAIS) + " " + Global.getInstance().moeda
            viewModelScope.sendEvent(
                PaymentModeEvents.ShowDialog(
                    DialogType.INFO,
                    R.string.DescontoEfectuadoTitle,
                    MessageResource.StandardString("$descontos\n${resources.getString(R.string.totalValue)} : $totalStr"),
                    R.string.ok,
                    null,
                    PaymentModeActions.ShowTroco(totalFinal)
                )
            )
        } else {
            showTroco(totalFinal)
        }
    }

    private var activePaymentCodeForConfirm: Int = PaymentMode.UNDEFINED.code



    lateinit var list : List<Consumo>


    /**
     * Applies the Freebee discount lines to the matching consumptions and returns the total discount.
     */
    private suspend fun aplicarDescontosFreebee(response: FreebeeResponse?, consumo: List<Consumo>): Double {
        // A discount line applies to every consumption whose codigo, as text, equals the line's
        // posicao. Each match is deleted and reinserted with the lower value and a recomputed unit
        // price. Example: valor 10, qtd 4 and a discount of 2 give valor 8 and valorUn 2. Returns
        // the summed discount, or 0.0 when the response or its lines are null.
        var totalDesconto = 0.0
        val linhas = response?.desconto?.linha ?: return totalDesconto
        for (linha in linhas) {
            for (item in consumo) {
                if (item.codigo.toString() == linha.posicao) {
                    val valorDesconto = linha.valor.toDoubleOrZero()
                    DbAdapterConsumo.deleteConsumo(item)
                    val novoConsumo = Consumo.copy(item)
                    novoConsumo.valor = novoConsumo.valor - valorDesconto
                    novoConsumo.valorUn = novoConsumo.valor / novoConsumo.qtd
                    consumoRepo.insertConsumption(novoConsumo!!, 0, false)
                    totalDesconto += valorDesconto
                }
            }
        }
        return totalDesconto
    }

    private fun reset(valorPagar: Double) {
        // Positional copy: the four values fill TrocoUIState's first four constructor parameters
        // in declaration order, so reordering that class changes what is seeded here.
        updateTrocoUIState { it.copy(valorPagar, 0.0, valorPagar, 0.0) }
        updateData { it.copy(inPayment = false) }
        viewModelScope.sendEvent(PaymentModeEvents.WriteLCD(resources.getString(R.string.lcdPagamento), 1, true))
    }

    /**
     * Negative totals count as zero. A split with nothing left finishes; otherwise the split
     * screen opens for the amount.
     */
    internal suspend fun showTroco(total: Double) {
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
        // Cash shows the change dialog only when prefEnableTroco is on (true by default), outside
        // fast mode and for a non-zero amount; in every other case it finishes directly.
        if (getDataState().tipoPagamento == PaymentMode.DINHEIRO.code) {
            if (prefs.getPref("prefEnableTroco", true)
                && getDataState().fastMode.type != FastModeType.Fast && valorPagar != 0.0
            ) {
                reset(valorPagar)
                viewModelScope.sendEvent(PaymentModeEvents.DisplayDialogTroco(trocoUIState.value.valorFalta))
                return
            }
            onPaymentDoneFinish()
            return
        }
        // Goes to the payment integrations when the store has no Zicket, the method is not Zicket,
        // or this is the remainder after an insufficient balance. Otherwise the Zicket payment
        // starts and returns through processZicketPaymentResult.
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
        var valorFalta = trocoUIState.value.valorDoc.round(Global.getInstance().CASAS_DECIMAIS) -
            trocoUIState.value.valorEntregue.round(Global.getInstance().CASAS_DECIMAIS)
        if (valorFalta < 0.0) {
            valorFalta = 0.0
        }
        var valorTroco = trocoUIState.value.valorEntregue.round(Global.getInstance().CASAS_DECIMAIS) -
            trocoUIState.value.valorDoc.round(Global.getInstance().CASAS_DECIMAIS)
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
        // valorfaltaError is non-null exactly while money is still missing.
        val erro = if (valorFalta > 0.0) "" else null
        updateTrocoUIState { it.copy(valorfaltaError = erro) }
    }

    private suspend fun proceedWithPayment(total: Double) {
        // The checks run in order and the first match starts its payment; a method that matches
        // none finishes without any integration.
        val dynamicMBWay = prefs.getPref(R.string.pref_key_enable_mbway_dinamic, false)
        // Static MBWay goes through PayByMBWay only when dynamic MBWay is off; dynamic MBWay is
        // sent to the card chain below.
        if (prefs.getPref(R.string.pref_key_enable_mbway, false)
            && getDataState().tipoPagamento == PaymentMode.MBWAY.code && !dynamicMBWay
        ) {
            val cliente = DbAdapterClientes.getClienteFromCodigo(getDataState().clientCode)
            viewModelScope.sendEvent(PaymentModeEvents.PayByMBWay(cliente, total))
        } else if (prefs.getPref("prefEnableMeowallet", false) && getDataState().tipoPagamento == MEOWALLET_CODE) {
            viewModelScope.sendEvent(PaymentModeEvents.PayByMeoWallet(consumoRepo.getConsumptionToDisplay()))
        } else if (prefs.getPref(R.string.prefEnableMPesa, false)
            && getDataState().tipoPagamento == PaymentMode.MPESA.code && store.enableMpesa == 1
        ) {
            val cliente = DbAdapterClientes.getClienteFromCodigo(getDataState().clientCode)
            viewModelScope.sendEvent(PaymentModeEvents.PayBymPesa(cliente, total))
        } else if (prefs.getPref(R.string.pref_key_payguru, false)
            && getDataState().tipoPagamento == PaymentMode.PAYGURU_RECARGAKI.code
            && DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.RECARGAKI_PAYGURU)
        ) {
            viewModelScope.sendEvent(PaymentModeEvents.PayWithPayGuru(total, 1253))
        } else if (listOf(PaymentMode.CARTAO_DEBITO.code, PaymentMode.CARTAO_CREDITO.code)
                .contains(getDataState().tipoPagamento) || dynamicMBWay
        ) {
            startDebitCreditCardPayment(total, false, dynamicMBWay)
        } else {
            onPaymentDoneFinish()
        }
    }

    /**
     * These keys name the SavedStateHandle entries; renaming one loses the state restored after
     * process death.
     */
    companion object {
        private const val DATA_STATE_KEY = "dataStateKey"
        private const val UI_STATE_KEY = "uiStateKey"
        private const val TROCO_STATE_KEY = "trocoUIStateKey"

        /** MEO Wallet's payment code, a payment type of the store's list. */
        private const val MEOWALLET_CODE = 17
    }
}

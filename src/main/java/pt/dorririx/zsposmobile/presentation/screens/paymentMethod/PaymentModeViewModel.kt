package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvevo.merchant.reader.api.SumUpAPI
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.data.repository.user.UserRepository
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.domain.usecase.availablePaymentTipe.GetPreferredPaymentTypeUseCase
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.completePaymentByCode
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import javax.inject.Inject

@HiltViewModel
class PaymentModeViewModel @Inject constructor(
    private val getPreferredPaymentTypeUseCase: GetPreferredPaymentTypeUseCase,
    private val userRepository: UserRepository,
    private val consumoRepo: ConsumptionRepository,
    private val resources: Resources,
    private val prefs: PreferencesDataSource,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(),
    EventFlow<PaymentModeEvents> by EventFlowImpl() {

    init {
        // Runs off the main thread. Checkout is prepared only when SumUp payments are turned on in
        // preferences.
        viewModelScope.launch(Dispatchers.IO) {
            if (prefs.getPref(R.string.pref_key_sumup_payments, false)) {
                SumUpAPI.prepareForCheckout()
            }
        }
    }

    /**
     * Read once, when the ViewModel is built. A default Store is used when none is stored, so
     * later Zicket checks never see null.
     */
    private var store = DbAdapterStore.getStore() ?: Store()

    // --- State Management ---

    /** The single source of truth for the entire screen's data. */
    private var dataState: EscolhaPagamentoDataState
        get() = savedStateHandle.get(DATA_STATE_KEY) ?: EscolhaPagamentoDataState()
        set(value) = savedStateHandle.set(DATA_STATE_KEY, value)

    /**
     * Updates the complete data state.
     * @param update A lambda that receives the current state and returns the new state.
     */
    private fun updateData(update: EscolhaPagamentoDataState.() -> EscolhaPagamentoDataState) {
        // The whole state is read, copied and written back to SavedStateHandle, so the lambda must
        // return a complete state.
        val currentState = dataState
        dataState = currentState.update()
    }

    /** A StateFlow that the Composable UI observes to get UI-specific state. */
    val uiStateFlow = savedStateHandle.getStateFlow(
        UI_STATE_KEY,
        EscolhaPagamentoUIState(isAppBottomNavVisible = resources.getBoolean(R.bool.force_portrait))
    )

    /** Private getter/setter for the UI state to ensure controlled updates. */
    private var uiState: EscolhaPagamentoUIState
        get() = uiStateFlow.value
        set(value) = savedStateHandle.set(UI_STATE_KEY, value)

    /**
     * Updates the UI-specific state.
     * @param update A lambda that receives the current UI state and returns the new state.
     */
    private fun updateUIState(update: EscolhaPagamentoUIState.() -> EscolhaPagamentoUIState) {
        val currentState = uiState
        uiState = currentState.update()
    }


    private fun updateTrocoUIState(update: TrocoUIState.() -> TrocoUIState) {
        val currentState =trocoUIState.value
        val newState = currentState.update()
        savedStateHandle[TROCO_STATE_KEY]=newState
    }
    val trocoUIState: StateFlow<TrocoUIState>
        get() = savedStateHandle.getStateFlow(TROCO_STATE_KEY, TrocoUIState())

    /**
     * This is the main entry point for UI actions from the Composable.
     */
    fun onAction(action: PaymentModeActions): Job {
        // Each action runs in its own IO coroutine, so separate calls are not ordered. The Job
        // lets the caller wait for or cancel one action.
        return viewModelScope.launch(Dispatchers.IO) {
            when (action) {
                is PaymentModeActions.OnCreateScreen -> handleStartScreen(action)
                // Actions not listed here do nothing in this method.
                PaymentModeActions.ConfirmClick -> confirmZicketPayment()
                PaymentModeActions.ZicketAddBalance -> noZicketBalancePayRemaining()
                else -> {
                }
            }
        }
    }

    private suspend fun handleStartScreen(action: PaymentModeActions.OnCreateScreen) {
        val docType = action.docType
        val isFastMode = action.fastModeType.type == FastModeType.Fast
        // The payment list is set up first, so an empty list raises its error dialog before the
        // screen data is stored.
        setupPaymentsList(docType, isFastMode)
        val itemsFilteredToDisplay = consumoRepo.getConsumptionToDisplay()

        updateData {
            copy(
                items = itemsFilteredToDisplay,
                isFreebeeEnableHighScope = prefs.getPref("prefEnableFreebee", false) && Global.isPro() && action.canUseFreebee,
                allowEditClientName = action.allowSelectCliente,
                justGetPayType = action.justGetPayType,
                receivedDocPayType = action.receivedDocPayType,
                fastMode = action.fastModeType,
                docType = action.docType,
                docsPag = action.docsPag,
                clientCode = action.clientCode,
                zicketCardNumber = action.zicketCardNumber,
                firstTopUpZicket = action.firstTopUpZicket
            )
        }

        // Called last, after the action's values have been written to the data state.
        handleValueToPay(action)
    }

    /**
     * Sets up the list of available payment types.
     */
    private suspend fun setupPaymentsList(receivedDocType: DocType, isFastMode: Boolean) {

        // The predicate matches only the ZICKET type, and only when the document is a Zicket
        // document or the store has Zicket disabled.
        getPreferredPaymentTypeUseCase.invoke { paymentType ->
            paymentType.codigo == PaymentMode.ZICKET.code &&
                    (receivedDocType == DocType.Zicket ||
                            !store.isZicketEnabled())
        }.onSuccess { filteredTypes ->
            updateUIState {
                copy(
                    uiPaymentTypes = filteredTypes,
                    highlightedTypePosition = if (filteredTypes.size != 1 && !isFastMode) 0 else View.GONE
                )
            }
            // The empty list is stored in the UI state before the dialog is sent. Its OK button
            // leaves the screen.
            if (filteredTypes.isEmpty()) {
                viewModelScope.sendEvent(
                    event = PaymentModeEvents.ShowDialog(
                        type = DialogType.ERROR,
                        title = R.string.error,
                        message = MessageResource.ResourceString(R.string.no_payment_types),
                        okButtonText = R.string.ok,
                        okButtonAction = PaymentModeActions.ExitScreen
                    )
                )
            }
        }
    }

    private suspend fun confirmZicketPayment() {
        // In a split payment the Zicket part is marked complete and the next part starts.
        // Otherwise the whole payment ends here.
        if (dataState.tipoPagamento == PaymentMode.DESDOBRADO.code) {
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

    private suspend fun noZicketBalancePayRemaining() {
        if (dataState.tipoPagamento == PaymentMode.DESDOBRADO.code) {
            updateData {
                copy(
                    selectedPaymentTypes = selectedPaymentTypes.completePaymentByCode(
                        PaymentMode.ZICKET.code
                    )
                )
            }
            startNextPagamentoDesdobrado()
            // Returning keeps a split payment from being turned into the single remaining-amount
            // flow below.
            return
        }
        // Example: valorPagar 20.00, saldoFreebee 3.00 and descontoFreebee 2.00 give valorAPagar
        // 15.00.
        updateData {
            copy(
                shouldStartDesdobrar = true,
                allowEditClientName = false,
                isZicketPayment = false,
                valorAPagar = valorPagar - saldoFreebee - descontoFreebee, //não usar o valor por conta pois o valor por conta passa sempre a zero
            )
        }

        // ZICKET and split are removed, so the remaining amount is paid with one other type. The
        // highlight goes back to the first entry.
        updateUIState {
            // Filter out ZICKET and DESDOBRADO types
            val updatedUiVisiblePayments = uiPaymentTypes.filter { paymentType ->
                paymentType.codigo != PaymentMode.ZICKET.code && paymentType.codigo != PaymentMode.DESDOBRADO.code
            }
            // Construct the new state based on the old one and changes
            copy(uiPaymentTypes = updatedUiVisiblePayments, highlightedTypePosition = 0)
        }
        // Only fast mode sends an event to show the filtered types.
        if (dataState.fastMode.type == FastModeType.Fast) {
            viewModelScope.sendEvent(PaymentModeEvents.DisplayPaymentTypes)
        }
    }

    companion object {
        /**
         * These keys name the entries saved in SavedStateHandle. Renaming one loses the state
         * restored under the old key.
         */
        private const val DATA_STATE_KEY = "dataStateKey"
        private const val UI_STATE_KEY = "uiStateKey"
        private const val TROCO_STATE_KEY = "trocoUIStateKey"
    }
}

/*
 * Runs a QR-code payment screen. The view sends PayGuruActions to onAction, which updates a
 * StateFlow of PayGuruUiState and emits PayGuruEvents through the delegated event flow. The amount
 * and QR text are copied into SavedStateHandle under one key, so a recreated screen restores them
 * instead of starting fresh; success and cancel both remove that entry. A token is requested from
 * the repository at creation and again on retry, and sale then moves the screen to Loading and
 * then to Success or Error.
 */
package pt.dorririx.zsposmobile.integrations.payGuru

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.api.payGuru.repository.PayGuruRepository
import pt.dorririx.zsposmobile.api.payGuru.request.PayGuruRequestType
import pt.dorririx.zsposmobile.api.payGuru.request.PayGuruTransactionType
import pt.dorririx.zsposmobile.common.getMessageResource
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl
import pt.dorririx.zsposmobile.tools.removeSpaces

@HiltViewModel
class PayGuruViewModel @Inject constructor(
    private val payGuruRepository: PayGuruRepository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(),
EventFlow<PayGuruViewModel.PayGuruEvents> by EventFlowImpl() {

    private val _uiState = MutableStateFlow(PayGuruUiState())
    val uiState = _uiState.asStateFlow()

    /** Set once the screen's intent is handled, so a recreated screen doesn't restart the payment. */
    private var intentHandled = false

    fun onAction(action: PayGuruActions) {
        when (action) {
            PayGuruActions.OnBackPressed -> handleBackPressed()
            PayGuruActions.OnClickConfirm -> sale()
            is PayGuruActions.OnScanResult -> handleTextChanged(action.text)
            is PayGuruActions.OnTextChanged -> handleTextChanged(action.text)
            is PayGuruActions.HandleIntent -> if (!intentHandled) {
                // The flag is set before the coroutine launches, so a second HandleIntent arriving
                // while the first is still running is ignored.
                intentHandled = true
                handleIntent(action)
            }
            PayGuruActions.OnClickTryAgain -> tryAgain()
            PayGuruActions.OnConfirmDialogCancel -> cancel()
            PayGuruActions.OnDismissDialogCancel -> _uiState.update { it.copy(isDialogCancelVisible = false) }

        }
    }

    private fun cancel() {
        clearSavedData()
        viewModelScope.sendEvent(PayGuruEvents.SetResultFailure)
    }

    /**
     * Gets a fresh token before retrying. sale runs only if token creation succeeded; otherwise
     * the screen shows an Error built from the failure's message resource.
     */
    private fun tryAgain() = viewModelScope.launch {
        val result = payGuruRepository.createToken()

        if (result.isSuccess) {
            sale()
        }

        result.onFailure { e ->
            _uiState.update { it.copy(screenType = PayGuruUiState.ScreenType.Error(e.getMessageResource())) }
        }

    }

    /**
     * With no saved entry, this is a first start: the intent's amount is stored and persisted.
     * With a saved entry, Loading(true) is shown for two seconds, and then the saved QR text and
     * amount replace the intent's amount.
     */
    private fun handleIntent(action: PayGuruActions.HandleIntent) = viewModelScope.launch {

        val state = getSavedUiState()


        if (state == null) {
            _uiState.update { it.copy(amount = action.amount) }


            updateSavedUiState()
            return@launch
        } else {
            _uiState.update {
                it.copy(
                    screenType = PayGuruUiState.ScreenType.Loading(true)
                )
            }

            delay(2.seconds)

            _uiState.update {
                // The confirm button is re-enabled only when a non-empty QR text was saved.
                it.copy(
                    qrCodeText = state.qrCodeText,
                    isButtonEnabled = state.qrCodeText.isNotEmpty(),
                    amount = state.amount,
                )
            }

        }
    }

    /**
     * Spaces are stripped before storing, so "12 34" is kept as "1234". Text made only of spaces
     * leaves an empty string and disables the button.
     */
    private fun handleTextChanged(newText: String) {
        _uiState.update {
            it.copy(
                qrCodeText = newText.removeSpaces(),
                isButtonEnabled = newText.removeSpaces().isNotEmpty()
            )
        }
        updateSavedUiState()
    }


    private fun sale() = viewModelScope.launch {

        // Guards against confirming with no QR text, whatever isButtonEnabled says.
        if (_uiState.value.qrCodeText.isBlank()) return@launch

        _uiState.update { it.copy(screenType = PayGuruUiState.ScreenType.Loading()) }

        // The current state's amount is charged, and the scanned or typed QR text is sent as
        // tranRef.
        val result = payGuruRepository.sale(
            amount = _uiState.value.amount,
            requestType = PayGuruRequestType.CUSTOMER_BALANCE,
            transactionType = PayGuruTransactionType.QR_CODE,
            tranRef = _uiState.value.qrCodeText,
        )

        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was just checked.
            resultSuccess(paymentRef = result.getOrThrow().paymentRef)
        }

        result.onFailure { e ->
            _uiState.update {
                // The button is disabled on failure, so the user has to go through the Error
                // screen's try-again path.
                it.copy(
                    isButtonEnabled = false,
                    screenType = PayGuruUiState.ScreenType.Error(e.getMessageResource())
                )
            }
        }
    }


    /**
     * Shows Success, hides any cancel dialog, waits two seconds by default, then emits the success
     * event and only after that clears the saved entry.
     */
    private fun resultSuccess(shouldDelay: Boolean = true, paymentRef: String) = viewModelScope.launch {
        _uiState.update { it.copy(screenType = PayGuruUiState.ScreenType.Success, isDialogCancelVisible = false) }

        if (shouldDelay){
            delay(2.seconds)
        }
        this.sendEvent(PayGuruEvents.SetResultSuccess(paymentRef = paymentRef))
        clearSavedData()

    }

    private fun handleBackPressed() {

        // Back while Loading opens the cancel dialog instead of leaving. Back on Success does
        // nothing, because resultSuccess already emits the result. In any other state, back
        // cancels with a failure result.
        val isLoading = _uiState.value.screenType is PayGuruUiState.ScreenType.Loading
        val isSuccess = _uiState.value.screenType is PayGuruUiState.ScreenType.Success


        if (isLoading) {
            _uiState.update { it.copy(isDialogCancelVisible = true) }
        } else {
            if (!isSuccess) {
                cancel()
            }
        }
    }


    private fun updateSavedUiState() {

        val amount = _uiState.value.amount
        val qrCodeText = _uiState.value.qrCodeText
        // Stores a snapshot of the current amount and QR text, overwriting any earlier entry under
        // the same key.
        savedStateHandle[UI_STATE_KEY] = PayGuruDataState(qrCodeText = qrCodeText, amount = amount)

    }

    private fun getSavedUiState(): PayGuruDataState? {
        return savedStateHandle[UI_STATE_KEY]
    }

    private fun clearSavedData() {
        // The template produces the same string as UI_STATE_KEY, so this removes the entry that
        // updateSavedUiState wrote.
        savedStateHandle.remove<PayGuruDataState>("$UI_STATE_KEY")
    }

    companion object {
        private const val UI_STATE_KEY = "uiStateKey"
    }

    sealed interface PayGuruActions {
        data class OnTextChanged(val text: String) : PayGuruActions
        data class OnScanResult(val text: String) : PayGuruActions
        data object OnClickConfirm : PayGuruActions
        data object OnBackPressed : PayGuruActions
        data object OnClickTryAgain : PayGuruActions
        data object OnConfirmDialogCancel : PayGuruActions
        data object OnDismissDialogCancel : PayGuruActions
        data class HandleIntent(val amount: Double) : PayGuruActions
    }

    sealed interface PayGuruEvents {
        data object SetResultFailure : PayGuruEvents
        data class SetResultSuccess(val paymentRef: String) : PayGuruEvents
        data object FinishScreen : PayGuruEvents
    }

    init {
        // The token result is ignored here. A failed token only surfaces when sale or tryAgain
        // runs.
        viewModelScope.launch { payGuruRepository.createToken() }
    }

}

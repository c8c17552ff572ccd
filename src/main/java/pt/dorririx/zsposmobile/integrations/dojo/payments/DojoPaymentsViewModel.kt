/*
 * Runs a Dojo transaction from request to activity result. start sends the sale or refund once and
 * stores its id in the SavedStateHandle. poll then reads the transaction's details every second
 * and copies the terminal's message into the status. Polling stops on a final result: success
 * emits SetResultSuccess, a time-out opens a dialog whose answer picks the event, and a declining
 * outcome goes through fail. Signature answers and exit arrive as actions and call the repository
 * directly.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepository
import pt.dorririx.zsposmobile.api.model.response.dojo.DojoNotifications
import pt.dorririx.zsposmobile.api.model.response.dojo.TransactionResult
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl

/**
 * Starts one sale or refund on the saved Dojo terminal and follows it until the terminal gives a
 * result. A signature check and a lost result (time-out) are asked to the operator.
 */
@HiltViewModel
class DojoPaymentsViewModel @Inject constructor(
    private val dojoRepository: DojoRepository,
    private val resources: Resources,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), EventFlow<DojoPaymentsViewModel.DojoPaymentsEvents> by EventFlowImpl() {

    /**
     * The status shows a waiting text until the terminal sends a message of its own.
     */
    private val _uiState = MutableStateFlow(DojoPaymentsUIState(status = resources.getString(R.string.please_wait)))
    val uiState = _uiState.asStateFlow()

    /**
     * Kept so a new poll or an exit can stop the running loop first.
     */
    private var pollJob: Job? = null
    /** True while the sale or refund request is being sent and its id is not saved yet. */
    private var requestInFlight = false
    /** The signature is asked once per transaction. */
    private var signatureAnswered = false

    fun onAction(action: DojoPaymentsActions) {
        when (action) {
            is DojoPaymentsActions.HandleIntent -> start(action.amount, action.isRefund)
            DojoPaymentsActions.OnBackPressed -> _uiState.update { it.copy(isDialogExitVisible = true) }
            DojoPaymentsActions.OnDismissDialogExit -> _uiState.update { it.copy(isDialogExitVisible = false) }
            DojoPaymentsActions.OnConfirmExit -> cancel()
            DojoPaymentsActions.OnAcceptSignature -> answerSignature(true)
            DojoPaymentsActions.OnDeclineSignature -> answerSignature(false)
            // After a time-out the outcome is unknown, so the operator's check decides it;
            // confirming reports success with the saved request id.
            DojoPaymentsActions.OnConfirmCheck -> {
                _uiState.update { it.copy(isDialogTimeOutVisible = false) }
                viewModelScope.sendEvent(DojoPaymentsEvents.SetResultSuccess(requestId()))
            }
            DojoPaymentsActions.OnDeclineCheck -> {
                _uiState.update { it.copy(isDialogTimeOutVisible = false) }
                viewModelScope.sendEvent(DojoPaymentsEvents.SetResultFailure)
            }
        }
    }

    /**
     * With no id stored this gives an empty string, which start and cancel take to mean that no
     * request has been accepted yet.
     */
    private fun requestId(): String = savedStateHandle.get<String>(KEY_REQUEST_ID) ?: ""

    /**
     * A request id already saved means the screen was recreated: the same transaction is followed
     * again instead of starting a second one.
     */
    private fun start(amount: Double, isRefund: Boolean) = viewModelScope.launch {
        if (requestId().isEmpty()) {
            // A second HandleIntent that arrives while the first request is still being sent
            // returns here instead of sending a second transaction.
            if (requestInFlight) return@launch
            requestInFlight = true
            val result = if (isRefund) dojoRepository.refund(amount) else dojoRepository.pay(amount)
            // The flag is cleared on both outcomes, before any failure is handled.
            requestInFlight = false
            result.onFailure { e ->
                fail(e.message ?: resources.getString(R.string.status_payment_declined))
                // On failure no id is saved and no polling starts; fail emits SetResultFailure
                // after its pause.
                return@launch
            }
            // getOrThrow cannot throw here, because the failure case has already returned.
            savedStateHandle[KEY_REQUEST_ID] = result.getOrThrow()
        }
        poll()
    }

    private fun poll() {
        // Any earlier loop is cancelled, so two loops never poll the same id at once.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            // isActive ends the loop once pollJob is cancelled, or once viewModelScope closes.
            while (isActive) {
                dojoRepository.getTransactionDetails(requestId())
                    .onSuccess { details ->
                        if (details.userMessage.isNotEmpty()) _uiState.update { it.copy(status = details.userMessage, isError = false) }
                        // The dialog opens on every poll that reports the signature check, until
                        // the operator has answered once.
                        if (!signatureAnswered && details.notifications.contains(DojoNotifications.SIGNATURE_VERIFICATION)) {
                            _uiState.update { it.copy(isDialogSignatureVisible = true) }
                        }
                        // Any result not listed falls to else, and polling goes on after
                        // POLL_INTERVAL.
                        when (details.transactionResult) {
                            TransactionResult.SUCCESSFUL -> {
                                sendEvent(DojoPaymentsEvents.SetResultSuccess(requestId()))
                                return@launch
                            }
                            // A time-out stops polling and leaves the outcome to OnConfirmCheck or
                            // OnDeclineCheck.
                            TransactionResult.TIMED_OUT -> {
                                _uiState.update { it.copy(isDialogTimeOutVisible = true) }
                                return@launch
                            }
                            TransactionResult.DECLINED, TransactionResult.VOID, TransactionResult.UNSUCCESSFUL,
                            TransactionResult.CANCELLED, TransactionResult.ERROR -> {
                                // The terminal's message is shown; the generic declined text is
                                // used only when that message is empty.
                                fail(details.userMessage.ifEmpty { resources.getString(R.string.status_payment_declined) })
                                return@launch
                            }
                            else -> Unit
                        }
                    }
                    .onFailure { e -> _uiState.update { it.copy(status = e.message ?: "", isError = true) } }
                // The wait runs after both successful and failed detail calls, so a failing call
                // is retried every second while its error shows.
                delay(POLL_INTERVAL)
            }
        }
    }

    private fun answerSignature(accepted: Boolean) = viewModelScope.launch {
        // The flag is set before the call, so the dialog stays closed even if sending the answer
        // fails.
        signatureAnswered = true
        _uiState.update { it.copy(isDialogSignatureVisible = false) }
        dojoRepository.answerSignature(requestId(), accepted)
            .onFailure { e -> _uiState.update { it.copy(status = e.message ?: "", isError = true) } }
    }

    private fun cancel() = viewModelScope.launch {
        _uiState.update { it.copy(isDialogExitVisible = false) }
        // Polling stops first, so a late successful poll cannot emit a second result after this
        // failure.
        pollJob?.cancel()
        // The terminal is asked to cancel only once a request id exists; before that, only the
        // failure result is sent.
        if (requestId().isNotEmpty()) dojoRepository.cancelTransaction(requestId())
        sendEvent(DojoPaymentsEvents.SetResultFailure)
    }

    /**
     * The message stays on screen for ERROR_DISPLAY_TIME (3 s) before the activity is told to
     * finish with RESULT_CANCELED.
     */
    private suspend fun fail(message: String) {
        _uiState.update { it.copy(status = message, isError = true) }
        delay(ERROR_DISPLAY_TIME)
        viewModelScope.sendEvent(DojoPaymentsEvents.SetResultFailure)
    }

    sealed interface DojoPaymentsActions {
        data class HandleIntent(val amount: Double, val isRefund: Boolean) : DojoPaymentsActions
        data object OnBackPressed : DojoPaymentsActions
        data object OnAcceptSignature : DojoPaymentsActions
        data object OnDeclineSignature : DojoPaymentsActions
        data object OnConfirmCheck : DojoPaymentsActions
        data object OnDeclineCheck : DojoPaymentsActions
        data object OnDismissDialogExit : DojoPaymentsActions
        data object OnConfirmExit : DojoPaymentsActions
    }

    sealed interface DojoPaymentsEvents {
        data class SetResultSuccess(val paymentRef: String) : DojoPaymentsEvents
        data object SetResultFailure : DojoPaymentsEvents
    }

    private companion object {
        /**
         * The key under which the request id is kept in the SavedStateHandle, where start looks
         * for it when the screen is recreated.
         */
        const val KEY_REQUEST_ID = "dojo_request_id"
        val POLL_INTERVAL = 1.seconds
        val ERROR_DISPLAY_TIME = 3.seconds
    }
}

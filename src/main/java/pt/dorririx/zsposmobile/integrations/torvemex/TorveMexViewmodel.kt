/*
 * Runs one card payment or refund from the values of an incoming intent through to a result handed
 * back to the host activity. The screen sends every input through onAction, reads state from
 * uiState, and carries out three kinds of event: StartTorveMexRequest launches the SDK,
 * QueryTorveMexTransactionRequest asks about a transaction whose outcome is unknown, and
 * SetActivityResult ends the screen. The state is written to the SavedStateHandle before a request
 * starts and removed before a final result is sent, so its presence when an intent arrives means
 * an operation is already in flight. OnTransactionGenerated must arrive before an UNKNOWN result
 * so the follow-up query has a reference to look up.
 */
package pt.dorririx.zsposmobile.integrations.torvemex

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvemex.payment.sdk.core.TorvemexPaymentSDK
import com.torvemex.payment.sdk.model.QueryTransactionRequest
import com.torvemex.payment.sdk.model.QueryTransactionResponse
import com.torvemex.payment.sdk.model.TransactionCurrencyEnum
import com.torvemex.payment.sdk.model.TransactionRequest
import com.torvemex.payment.sdk.model.TransactionStatusEnum
import com.torvemex.payment.sdk.model.TransactionTypeEnum
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl

/**
 * Runs one TorveMex payment or refund and reports the outcome to the host through SetActivityResult
 * events. The UI state is also kept in the SavedStateHandle, so a recreated screen restores it
 * instead of starting a second transaction.
 */
class TorveMexViewmodel @Inject constructor(
    private val resources: Resources,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), EventFlow<TorveMexViewmodel.TorveMexEvents> by EventFlowImpl() {

    companion object {
        private const val TAG = "PayBirdViewModel"
        /**
         * The whole PayBirdUIState is stored under this one key, and whether it exists is the only
         * test handleIntentData uses to tell a fresh start from a recreation.
         */
        private const val UI_STATE_KEY = "UI_STATE_KEY"
    }

    /**
     * Every change goes through update, and the screen only sees the read-only view below.
     */
    private val _uiState = MutableStateFlow(PayBirdUIState())
    val uiState = _uiState.asStateFlow()

    /**
     * Every input from the screen; because the interface is sealed, the when in onAction must
     * cover each case.
     */
    sealed interface TorveMexActions {
        data object OnBackPressed : TorveMexActions

        // All three values are nullable; handleIntentData rejects a missing or empty operation or
        // a null amount, while a null transactionId only becomes an empty string.
        data class OnIntentReceived(val operation: String?, val amountInCents: Long?, val transactionId: String?) :
            TorveMexActions

        // Only requestCode 1000 is acted on in handleActivityResult; any other code is ignored
        // with no state change.
        data class OnActivityResult(val requestCode: Int, val data: Intent?, val resultCode: Int) :
            TorveMexActions

        data object OnDismissDialogError : TorveMexActions

        data object OnConfirmDialogError : TorveMexActions

        // Carries the answer to a QueryTorveMexTransactionRequest and is handled by
        // handleQueryResponse.
        data class OnQueryResponse(val queryResponse: QueryTransactionResponse) : TorveMexActions

        data object OnQueryTransactionError : TorveMexActions

        data object OnDismissDialogExit : TorveMexActions

        data object OnConfirmDialogExit : TorveMexActions

        data object OnYesDialogResult : TorveMexActions

        data object OnNoDialogResult : TorveMexActions

        data object OnDismissDialogResult : TorveMexActions

        // The reference is stored in the state and persisted at once, because the query for an
        // UNKNOWN outcome reads it from the state later.
        data class OnTransactionGenerated(val generatedTransactionReference: String) : TorveMexActions
    }

    /**
     * One-off effects delivered to the screen through the delegated EventFlow rather than held in
     * uiState.
     */
    sealed interface TorveMexEvents {
        data class StartTorveMexRequest(val request: TransactionRequest) : TorveMexEvents

        data class QueryTorveMexTransactionRequest(val request: QueryTransactionRequest) : TorveMexEvents

        /**
         * Every SetActivityResult sent here keeps shouldFinish at true, so each one ends the
         * screen; only the two success paths fill the bundle.
         */
        data class SetActivityResult(val bundle: Bundle = Bundle(), val resultCode: Int, val shouldFinish: Boolean = true) :
            TorveMexEvents
    }

    /**
     * Single entry point for the screen; each action either changes uiState directly or goes to a
     * handler that may also send an event.
     */
    fun onAction(action: TorveMexActions) {
        when (action) {
            is TorveMexActions.OnBackPressed -> handleBackPressed()
            is TorveMexActions.OnIntentReceived -> handleIntentData(action)
            is TorveMexActions.OnActivityResult -> handleActivityResult(action)
            is TorveMexActions.OnQueryResponse -> handleQueryResponse(action)
            is TorveMexActions.OnTransactionGenerated -> saveTransactionGenerated(action)
            is TorveMexActions.OnConfirmDialogError -> onConfirmDialogError()
            is TorveMexActions.OnConfirmDialogExit -> {
                // Confirming exit hides the exit dialog and shows the result question in a single update.
                _uiState.update { it.copy(isExitDialogVisible = false, isDialogResultConfirmVisible = true) }
            }

            is TorveMexActions.OnDismissDialogError -> onDismissDialogError()
            is TorveMexActions.OnDismissDialogExit -> _uiState.update { it.copy(isExitDialogVisible = false) }
            is TorveMexActions.OnDismissDialogResult -> {
                // Dismissing the result question only hides it: no event is sent and the saved
                // state stays in place.
                _uiState.update { it.copy(isDialogResultConfirmVisible = false) }
            }

            is TorveMexActions.OnNoDialogResult -> onNoDialogResult()
            is TorveMexActions.OnQueryTransactionError -> _uiState.update { it.copy(isDialogResultConfirmVisible = true) }
            is TorveMexActions.OnYesDialogResult -> onYesDialogResult()
        }
    }

    /**
     * Any error dialog ends the screen with RESULT_CANCELED when dismissed, including the dialogs
     * for missing intent data and an invalid operation.
     */
    private fun onDismissDialogError() {
        _uiState.update {
            it.copy(
                dialogError = null,
            )
        }
        clearUIState()
        viewModelScope.sendEvent(
            TorveMexEvents.SetActivityResult(
                resultCode = Activity.RESULT_CANCELED,
            ),
        )
    }

    /**
     * Yes reports RESULT_OK with an empty bundle and no transaction id. The result question is hidden
     * after the event is queued.
     */
    private fun onYesDialogResult() {
        clearUIState()
        viewModelScope.sendEvent(
            TorveMexEvents.SetActivityResult(
                resultCode = Activity.RESULT_OK,
            ),
        )
        _uiState.update { it.copy(isDialogResultConfirmVisible = false) }
    }

    /**
     * No reports RESULT_CANCELED, in the same order of steps as Yes.
     */
    private fun onNoDialogResult() {
        clearUIState()
        viewModelScope.sendEvent(
            TorveMexEvents.SetActivityResult(
                resultCode = Activity.RESULT_CANCELED,
            ),
        )
        _uiState.update { it.copy(isDialogResultConfirmVisible = false) }
    }

    /**
     * Confirming an error has the same outcome as dismissing it; only the order of clearing the
     * saved state and hiding the dialog differs.
     */
    private fun onConfirmDialogError() {
        clearUIState()
        _uiState.update {
            it.copy(
                dialogError = null,
            )
        }
        viewModelScope.sendEvent(
            TorveMexEvents.SetActivityResult(
                resultCode = Activity.RESULT_CANCELED,
            ),
        )
    }

    /**
     * Runs on the IO dispatcher and removes the saved state first, whatever the status, so a
     * recreation after this point starts a new operation.
     */
    private fun handleQueryResponse(action: TorveMexActions.OnQueryResponse) {
        viewModelScope.launch(Dispatchers.IO) {
            clearUIState()
            // For APPROVED the id is read through nullable fields, so the bundle can hold a null
            // id.
            when (action.queryResponse.transactionStatus) {
                TransactionStatusEnum.APPROVED -> {
                    sendEvent(
                        TorveMexEvents.SetActivityResult(
                            resultCode = Activity.RESULT_OK,
                            bundle = bundleOf(
                                "PAYMENT_TRANSACTION_ID_KEY" to action.queryResponse.transactionResponseData?.transactionResponse?.transactionIdentifier,
                            ),
                        ),
                    )
                }

                else -> {
                    // The message is resolved for every other status but is used only by the error
                    // dialog branch below.
                    val message = resources.getString(getStatusMessage(action.queryResponse.transactionStatus))
                    when (action.queryResponse.transactionStatus) {
                        // A second UNKNOWN does not query again. It only asks for the result, with no
                        // error dialog and no result event.
                        TransactionStatusEnum.UNKNOWN -> _uiState.update { it.copy(isDialogResultConfirmVisible = true) }

                        else -> _uiState.update {
                            it.copy(
                                dialogError = PayBirdUIState.DialogError(
                                    title = resources.getString(R.string.info),
                                    message = message,
                                    positiveButtonMessage = resources.getString(R.string.ok),
                                ),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Persisted right away so that the reference survives a recreation while the SDK screen is
     * open.
     */
    private fun saveTransactionGenerated(action: TorveMexActions.OnTransactionGenerated) {
        _uiState.update { it.copy(generatedTransactionReference = action.generatedTransactionReference) }
        saveUIState()
    }

    /**
     * A null or empty operation or a null amount shows an error dialog and returns; no request is
     * sent and nothing is saved.
     */
    private fun handleIntentData(action: TorveMexActions.OnIntentReceived) {
        if (action.operation.isNullOrEmpty() || action.amountInCents == null) {
            _uiState.update {
                it.copy(
                    dialogError = PayBirdUIState.DialogError(
                        title = resources.getString(R.string.no_data_for_transaction),
                        positiveButtonMessage = resources.getString(R.string.ok),
                    ),
                )
            }
            return
        }

        // The amount is known to be non-null here, so the fallback never applies; a missing
        // transactionId becomes an empty string, which startRefund then rejects.
        _uiState.update {
            it.copy(
                amountInCents = action.amountInCents ?: 0,
                transactionId = action.transactionId ?: "",
                operation = action.operation,
            )
        }

        // A saved state means the screen was recreated while an operation was already running
        return if (savedStateHandle.get<Any>(UI_STATE_KEY) != null) {
            // The saved state replaces the whole current state, including the intent values just
            // set, and no new request is sent.
            recoverUIState()
        } else {
            // Saving before starting means a recreation while the SDK runs finds the key and does
            // not start a second transaction.
            saveUIState()
            handleOperation()
        }
    }

    /**
     * The operation must equal "pay" or "refund" exactly (case-sensitive); anything else shows an
     * invalid-operation dialog.
     */
    private fun handleOperation() {
        when (_uiState.value.operation) {
            "pay" -> startPayment()
            "refund" -> startRefund()
            else -> _uiState.update {
                it.copy(
                    dialogError = PayBirdUIState.DialogError(
                        title = resources.getString(R.string.error_result_operation_invalid),
                        positiveButtonMessage = resources.getString(R.string.ok),
                    ),
                )
            }
        }
    }

    /**
     * Stores a snapshot of the state at this moment; later changes are persisted only if this is
     * called again, which happens only here and in saveTransactionGenerated.
     */
    private fun saveUIState() {
        savedStateHandle[UI_STATE_KEY] = _uiState.value
    }

    private fun clearUIState() {
        savedStateHandle.remove<Any>(UI_STATE_KEY)
    }

    /**
     * If nothing is stored under the key, the current state is left unchanged.
     */
    private fun recoverUIState() {
        val state = savedStateHandle.get<PayBirdUIState>(UI_STATE_KEY)
        if (state != null) {
            _uiState.update { state }
        }
    }

    /**
     * A refund needs a positive amount and a non-empty transactionId; for example, an amount of
     * 500 with an empty id shows the no-data dialog and sends no request.
     */
    private fun startRefund() {
        if (_uiState.value.amountInCents <= 0 || _uiState.value.transactionId.isEmpty()) {
            _uiState.update {
                it.copy(
                    dialogError = PayBirdUIState.DialogError(
                        title = resources.getString(R.string.no_data_for_transaction),
                        positiveButtonMessage = resources.getString(R.string.ok),
                    ),
                )
            }
            return
        }
        // The refund refers to the original transaction by the id taken from the intent; the
        // currency is always EUR.
        val transactionRequest = TransactionRequest(
            amount = _uiState.value.amountInCents,
            currency = TransactionCurrencyEnum.EUR,
            transactionType = TransactionTypeEnum.REFUND,
            transactionId = _uiState.value.transactionId,
        )
        viewModelScope.sendEvent(TorveMexEvents.StartTorveMexRequest(transactionRequest))
    }

    /**
     * A payment sends a CHARGE with no transaction id and applies no amount check beyond the
     * non-null check in handleIntentData.
     */
    private fun startPayment() {
        val transactionRequest = TransactionRequest(
            amount = _uiState.value.amountInCents,
            currency = TransactionCurrencyEnum.EUR,
            transactionType = TransactionTypeEnum.CHARGE,
        )
        viewModelScope.sendEvent(TorveMexEvents.StartTorveMexRequest(transactionRequest))
    }

    /**
     * Back never leaves directly; it only opens the exit dialog, and confirming that leads on to
     * the result question.
     */
    private fun handleBackPressed() {
        _uiState.update { it.copy(isExitDialogVisible = true) }
    }

    /**
     * The expression body returns the launched Job, which onAction ignores.
     */
    private fun handleActivityResult(action: TorveMexActions.OnActivityResult) =
        viewModelScope.launch(Dispatchers.IO) {
            if (action.requestCode == 1000) {
                val data = action.data?.extras
                // Missing or empty extras show the no-data dialog, and the saved state is not
                // cleared on this path.
                if (data == null || data.isEmpty) {
                    _uiState.update {
                        it.copy(
                            dialogError = PayBirdUIState.DialogError(
                                title = resources.getString(R.string.no_data_for_transaction),
                                positiveButtonMessage = resources.getString(R.string.ok),
                            ),
                        )
                    }
                    return@launch
                }
                val transactionResponseData = TorvemexPaymentSDK.unpackTransactionResponseData(data)
                when (action.resultCode) {
                    // Only result code 2000 counts as success; every other code, including
                    // unmapped ones, takes the else branch.
                    2000 -> {
                        clearUIState()
                        sendEvent(
                            TorveMexEvents.SetActivityResult(
                                resultCode = Activity.RESULT_OK,
                                bundle = bundleOf(
                                    "PAYMENT_TRANSACTION_ID_KEY" to transactionResponseData.transactionResponse.transactionIdentifier,
                                ),
                            ),
                        )
                    }

                    else -> {
                        // The dialog text joins two strings: one chosen by the status and one
                        // chosen by the numeric code, with codes not listed falling back to
                        // unknown_error. For example, DECLINED with code 2005 gives the declined
                        // text, a newline, then the tx_not_found text.
                        val message = resources.getString(getStatusMessage(transactionResponseData.transactionResponse.status))
                        val messageError = resources.getString(
                            when (transactionResponseData.transactionResponse.code) {
                                2002 -> R.string.torvemex_code_failed
                                2003 -> R.string.torvemex_terminal_not_init
                                2004 -> R.string.torvemex_terminal_init_fail
                                2005 -> R.string.torvemex_tx_not_found
                                2006 -> R.string.torvemex_no_open_shift
                                2007 -> R.string.torvemex_aborted
                                else -> R.string.unknown_error
                            },
                        )

                        val finalMessage = "$message\n$messageError"

                        // On UNKNOWN the saved state is kept, so the generated reference survives
                        // until the query response clears it.
                        when (transactionResponseData.transactionResponse.status) {
                            // Outcome unknown: query the transaction by its generated reference
                            TransactionStatusEnum.UNKNOWN -> sendEvent(
                                TorveMexEvents.QueryTorveMexTransactionRequest(
                                    request = QueryTransactionRequest(
                                        amount = transactionResponseData.transactionResponse.amount,
                                        transactionReference = _uiState.value.generatedTransactionReference,
                                        transactionType = transactionResponseData.transactionResponse.transactionType,
                                    ),
                                ),
                            )

                            else -> _uiState.update {
                                // Any other status shows the combined message in an info dialog,
                                // and the screen ends only when that dialog is confirmed or
                                // dismissed.
                                it.copy(
                                    dialogError = PayBirdUIState.DialogError(
                                        title = resources.getString(R.string.info),
                                        message = finalMessage,
                                        positiveButtonMessage = resources.getString(R.string.ok),
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }

    /**
     * The when has no else branch, so it must cover every TransactionStatusEnum constant; if a
     * constant is added to the enum, this will not compile until it is mapped.
     */
    @StringRes
    internal fun getStatusMessage(status: TransactionStatusEnum): Int {
        return when (status) {
            TransactionStatusEnum.UNKNOWN -> R.string.torvemex_status_unknown
            TransactionStatusEnum.APPROVED -> R.string.torvemex_status_approved
            TransactionStatusEnum.DECLINED -> R.string.torvemex_status_declined
            TransactionStatusEnum.ABORTED -> R.string.torvemex_status_aborted
            TransactionStatusEnum.ERROR -> R.string.torvemex_status_error
            TransactionStatusEnum.FAILED -> R.string.torvemex_status_failed
        }
    }
}

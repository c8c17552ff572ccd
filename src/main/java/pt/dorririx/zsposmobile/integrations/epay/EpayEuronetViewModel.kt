/*
 * Starts a card sale or refund and publishes its progress as a StateFlow of EpayUiStatus. Both
 * public entry points go through run, which passes the call a fresh UUID reference, sets
 * Processing and launches the API call in viewModelScope. The reply becomes Success, carrying the
 * transaction id or, if that is missing, the reference. Otherwise it becomes Error, carrying the
 * refusal message or the exception's text.
 */
package pt.dorririx.zsposmobile.integrations.epay

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.integrations.epay.api.EpayEuronetAPI
import pt.dorririx.zsposmobile.integrations.epay.api.EpayRequest
import pt.dorririx.zsposmobile.integrations.epay.api.EpayResponse
import pt.dorririx.zsposmobile.integrations.epay.ui.EpayUiStatus

/**
 * Runs one sale or refund through the ePay app. The reference of the running operation is kept in
 * the saved state so a recreated screen does not start a second one.
 */
@HiltViewModel
class EpayEuronetViewModel @Inject constructor(
    private val api: EpayEuronetAPI,
    private val savedStateHandle: SavedStateHandle,
    private val prefs: PreferencesDataSource
) : ViewModel() {

    /**
     * Starts at Idle, and only run changes it.
     */
    private val _uiState = MutableStateFlow<EpayUiStatus>(EpayUiStatus.Idle)
    val uiState = _uiState.asStateFlow()

    fun startPaymentProcess(amountInCents: Long) = run { reference -> api.sale(EpayRequest(amountInCents, reference)) }

    fun startRefundProcess(amount: Long, orginalPaymentTransactionID: String) =
        run { reference -> api.refund(EpayRequest(amount, reference, orginalPaymentTransactionID)) }

    private fun run(call: suspend (String) -> EpayResponse) {
        // A stored reference means an operation was already started on this handle, so the call
        // returns and leaves the state as it is.
        if (savedStateHandle.get<String>(KEY_REFERENCE) != null) return
        val reference = UUID.randomUUID().toString()
        // The reference is stored before the launch, so a screen recreated while the call runs
        // already finds it.
        savedStateHandle[KEY_REFERENCE] = reference
        _uiState.value = EpayUiStatus.Processing
        viewModelScope.launch {
            // The state is set only once the suspended call returns or throws; until then it stays
            // Processing.
            _uiState.value = try {
                val response = call(reference)
                // Both null and false count as refused; for example, approved true with a null
                // transactionId gives Success(reference).
                if (response.approved == true) EpayUiStatus.Success(response.transactionId ?: reference)
                else EpayUiStatus.Error(MessageResource.StandardString(response.message ?: "Not approved"))
            } catch (e: Exception) {
                // If the exception has no message, its toString text is shown instead.
                EpayUiStatus.Error(MessageResource.StandardString(e.message ?: e.toString()))
            }
        }
    }

    private companion object {
        /**
         * Key under which the running operation's reference is kept in the SavedStateHandle.
         */
        const val KEY_REFERENCE = "epay_reference"
    }
}

/*
 * Keeps the dialog's amount in SavedStateHandle and turns a use case's MbwayPaymentResult steps
 * into UiState. pay picks the use case from the settings at call time and launches its flow in
 * viewModelScope. It keeps the Job, so cancel can stop it. Each step replaces loading and info,
 * and the final step also sets result and token. Each use case is resolved through Lazy only when
 * it is chosen.
 */
package pt.dorririx.zsposmobile.integrations.mbway

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.getMessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.integrations.mbway.lusopay.MBWayLusopayPaymentUseCase

/**
 * Runs the MB WAY payment of the dialog with the provider chosen in the settings: Lusopay, SIBS
 * SPG v2, or Zapi's MB WAY otherwise. One payment runs at a time.
 */
@HiltViewModel
class MBWayViewModel @Inject constructor(
    private val handler: SavedStateHandle,
    private val prefs: PreferencesDataSource,
    private val mbwayUseCase: Lazy<MBWayPaymentUseCase>,
    private val mbwaySPGUseCase: Lazy<MBWaySPGPaymentUseCase>,
    private val lusopayUseCase: Lazy<MBWayLusopayPaymentUseCase>
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val info: MessageResource? = null,
        /** Set once the payment has ended: true paid (with token), false not paid. */
        val result: Boolean? = null,
        val token: String = ""
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    private var job: Job? = null

    /**
     * Gives 0.0 when no amount was stored, for example before setAmount has run.
     */
    val amount: Double get() = handler[KEY_AMOUNT] ?: 0.0

    fun setAmount(amount: Double) {
        handler[KEY_AMOUNT] = amount
    }

    /**
     * The settings are checked in order: with both switches on, lusopayUseCase wins. They are read
     * on every pay, so a change applies to the next payment.
     */
    private fun useCase(): MBWayPaymentUseCaseInterface = when {
        prefs.getPref(R.string.pref_key_enable_mbway_lusopay, false) -> lusopayUseCase.get()
        prefs.getPref(R.string.pref_key_enable_mbway_spgv2, false) -> mbwaySPGUseCase.get()
        else -> mbwayUseCase.get()
    }

    fun pay(phonePrefix: String, phoneNumber: String) {
        // A running job makes pay do nothing. Once the flow completes or is cancelled, the job is
        // inactive and a retry can start.
        if (job?.isActive == true) return
        job = viewModelScope.launch {
            // The amount is read at launch, so a setAmount call made during a payment doesn't
            // affect it.
            useCase().execute(phonePrefix, phoneNumber, amount).collect { step ->
                when (step) {
                    MbwayPaymentResult.Starting ->
                        _uiState.update { it.copy(loading = true, info = MessageResource.ResourceString(R.string.please_wait)) }
                    MbwayPaymentResult.WaitingForPayment ->
                        _uiState.update { it.copy(loading = true, info = MessageResource.ResourceString(R.string.ProcessingMsg)) }
                    is MbwayPaymentResult.Success ->
                        _uiState.update { it.copy(loading = false, info = null, result = true, token = step.token) }
                    is MbwayPaymentResult.Failure ->
                        _uiState.update { it.copy(loading = false, info = step.exception.getMessageResource(), result = false) }
                }
            }
        }
    }

    fun cancel() {
        // Cancelling the job also cancels collection of the use case's flow. In
        // MBWaySPGPaymentUseCase that ends polling without calling cancelTransaction.
        job?.cancel()
        // result is set to false while token and info keep their previous values.
        _uiState.update { it.copy(loading = false, result = false) }
    }

    private companion object {
        const val KEY_AMOUNT = "mbway_amount"
    }
}

package pt.dorririx.zsposmobile.integrations.sumup

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Runs one payment or refund; the saved state keeps a recreated screen from starting another.
 * After the process is restored, a payment whose checkout was answered is followed to its outcome
 * by its saved client transaction id; any other started operation ends as a failure, as its
 * outcome can't be learned and it must not be sent twice.
 */
@HiltViewModel
class SumUpViewModel @Inject constructor(
    private val repository: SumUpRepository,
    private val handle: SavedStateHandle
) : ViewModel() {

    sealed interface SumUpState {
        data object Processing : SumUpState
        data class Success(val transactionId: String) : SumUpState
        data class Failure(val message: String) : SumUpState
    }

    private val _state = MutableStateFlow<SumUpState>(SumUpState.Processing)
    val state = _state.asStateFlow()

    private var running = false

    fun pay(amount: Double) = start {
        repository.pay(amount, handle[KEY_CLIENT_ID]) { id -> viewModelScope.launch { handle[KEY_CLIENT_ID] = id } }
    }

    fun refund(transactionId: String, amount: Double) = start { repository.refund(transactionId, amount) }

    private fun start(operation: suspend () -> Result<String>) {
        if (running) return
        running = true
        if (handle.get<Boolean>(KEY_STARTED) == true && !handle.contains(KEY_CLIENT_ID)) {
            _state.value = SumUpState.Failure("Interrupted before the reader answered; outcome unknown, check it in SumUp")
            return
        }
        handle[KEY_STARTED] = true
        viewModelScope.launch {
            _state.value = operation().fold(
                onSuccess = { SumUpState.Success(it) },
                onFailure = { SumUpState.Failure(it.message ?: it.toString()) }
            )
        }
    }

    private companion object {
        const val KEY_STARTED = "sumup_started"
        const val KEY_CLIENT_ID = "sumup_client_transaction_id"
    }
}

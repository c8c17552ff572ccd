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

    fun pay(amount: Double) = start { repository.pay(amount) }

    fun refund(transactionId: String, amount: Double) = start { repository.refund(transactionId, amount) }

    private fun start(operation: suspend () -> Result<String>) {
        if (handle.get<Boolean>(KEY_STARTED) == true) return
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
    }
}

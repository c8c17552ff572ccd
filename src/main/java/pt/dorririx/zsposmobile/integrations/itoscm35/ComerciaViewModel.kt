/*
 * Turns the repository's pay and refund calls into a StateFlow of PaymentResult for the payment
 * screen. pay and refund both pass their call to run, which sets Loading and then launches the
 * call in viewModelScope. When the call returns, run replaces Loading with Success, holding the
 * returned id, or with Failure, holding the error text. The repository is only resolved through
 * Lazy when the first operation runs.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.integrations.itoscm35.api.ComerciaRepository

/**
 * One operation at a time: a call while another is loading is ignored.
 */
@HiltViewModel
class ComerciaViewModel @Inject constructor(
    private val repo: Lazy<ComerciaRepository>
) : ViewModel() {

    private val _uiState = MutableStateFlow(ComerciaUiState())
    val uiState = _uiState.asStateFlow()

    fun pay(payment: PaymentInformation) = run { repo.get().pay(payment) }

    fun refund(refund: RefundInformation) = run { repo.get().refund(refund) }

    private fun run(operation: suspend () -> Result<String>) {
        // Loading is set before the coroutine starts, so a repeated call that comes before the
        // result arrives returns here. Once Success or Failure replaces Loading, a new operation
        // can start.
        if (_uiState.value.paymentResult == PaymentResult.Loading) return
        _uiState.update { it.copy(paymentResult = PaymentResult.Loading) }
        viewModelScope.launch {
            val result = operation()
            // A failure whose exception has no message uses the exception's toString instead, so
            // the Failure text is never null.
            _uiState.update {
                it.copy(
                    paymentResult = result.fold(
                        onSuccess = { id -> PaymentResult.Success(id) },
                        onFailure = { e -> PaymentResult.Failure(e.message ?: e.toString()) }
                    )
                )
            }
        }
    }
}

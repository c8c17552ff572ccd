package pt.dorririx.zsposmobile.integrations.itoscm35

/** A payment of amount, identified by transactionId. */
data class PaymentInformation(
    val transactionId: String,
    val amountAsDouble: Double
)

/** A refund, under its own refundTransactionId, of the payment paymentTransactionId. */
data class RefundInformation(
    val paymentTransactionId: String,
    val amountAsDouble: Double,
    val refundTransactionId: String
)

sealed interface PaymentResult {
    data object None : PaymentResult
    data object Loading : PaymentResult
    data class Success(val paymentID: String) : PaymentResult
    data class Failure(val errorMessage: String) : PaymentResult
}

data class ComerciaUiState(
    val paymentResult: PaymentResult = PaymentResult.None
)

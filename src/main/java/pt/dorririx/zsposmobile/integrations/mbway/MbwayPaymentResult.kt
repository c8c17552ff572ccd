package pt.dorririx.zsposmobile.integrations.mbway

/** Steps of one MB WAY payment as a use case reports them. */
sealed interface MbwayPaymentResult {
    /** The request is being sent. */
    data object Starting : MbwayPaymentResult
    /** The request reached the customer's phone; waiting for the answer. */
    data object WaitingForPayment : MbwayPaymentResult
    /** Paid; token identifies the payment. */
    data class Success(val token: String) : MbwayPaymentResult
    data class Failure(val exception: Exception) : MbwayPaymentResult
}

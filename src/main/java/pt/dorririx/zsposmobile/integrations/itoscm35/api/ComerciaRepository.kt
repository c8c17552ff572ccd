/*
 * Sends payments and refunds through ComerciaAPIService and reduces each ComerciaResponse to a
 * Result<String>. Both build a request with the amount converted to cents. They hand it to call,
 * which runs it on the IO dispatcher and turns thrown exceptions into failures.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35.api

import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.integrations.itoscm35.PaymentInformation
import pt.dorririx.zsposmobile.integrations.itoscm35.RefundInformation

/**
 * Runs payments and refunds on the Comercia terminal. Success carries the transaction id; a
 * refused operation or any error is a failure with the terminal's message.
 */
class ComerciaRepository @Inject constructor(
    private val service: ComerciaAPIService
) {

    suspend fun pay(payment: PaymentInformation): Result<String> = call {
        service.pay(ComerciaPaymentRequest(payment.transactionId, cents(payment.amountAsDouble)))
    }

    suspend fun refund(refund: RefundInformation): Result<String> = call {
        service.refund(
            ComerciaRefundRequest(refund.refundTransactionId, refund.paymentTransactionId, cents(refund.amountAsDouble))
        )
    }

    private suspend fun call(block: suspend () -> ComerciaResponse): Result<String> = withContext(Dispatchers.IO) {
        try {
            val response = block()
            // Both conditions must hold: an approved response whose transactionId is null or empty
            // is also a failure.
            if (response.approved == true && !response.transactionId.isNullOrEmpty()) {
                Result.success(response.transactionId)
            } else {
                Result.failure(Exception(response.message ?: "Not approved"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * BigDecimal.valueOf takes the double's shortest decimal text, so 19.99 becomes 1999 and
     * 12.345 becomes 1234.5, which rounds half-up to 1235.
     */
    private fun cents(amount: Double): Long =
        BigDecimal.valueOf(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()
}

/*
 * Runs one MB WAY charge as a cold flow of MbwayPaymentResult states. It emits Starting, then
 * either a Failure, or WaitingForPayment followed by Success or Failure. sendMBWayRequest and
 * every checkStatus call share one reference made at the start. The repository is only obtained,
 * through the Lazy, when the flow is collected.
 */
package pt.dorririx.zsposmobile.integrations.mbway.lusopay

import dagger.Lazy
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.integrations.mbway.MBWayPaymentUseCaseInterface
import pt.dorririx.zsposmobile.integrations.mbway.MbwayPaymentResult

/**
 * MB WAY through Lusopay: the request is sent under a new reference, then its state is polled
 * until it is paid, refused or times out. The reference is the payment's token.
 */
class MBWayLusopayPaymentUseCase @Inject constructor(
    private val repo: Lazy<LusopayRepositoryInterface>
) : MBWayPaymentUseCaseInterface {

    override suspend fun execute(phonePrefix: String, phoneNumber: String, amount: Double): Flow<MbwayPaymentResult> = flow {
        emit(MbwayPaymentResult.Starting)
        // The UUID's 32 hex digits, dashes removed, are cut to the first 15, so a new reference is
        // made for each collection of the flow.
        val reference = UUID.randomUUID().toString().replace("-", "").take(REFERENCE_LENGTH)
        // Prefix and number are sent as one string joined by '#'. A failed call ends the flow with
        // the exception's message, or a generic text when it has none.
        val sent = repo.get().sendMBWayRequest("$phonePrefix#$phoneNumber", amount, reference).getOrElse { e ->
            emit(MbwayPaymentResult.Failure(ExceptionWrapper(e.message ?: "Unknown charge error")))
            return@flow
        }
        // A reply that arrives with any status code other than "000" still fails the charge. Its
        // statusMessage is used, or else its message.
        if (sent.statusCode != OK) {
            emit(MbwayPaymentResult.Failure(ExceptionWrapper(sent.statusMessage ?: sent.message ?: "Unknown charge error")))
            return@flow
        }
        emit(MbwayPaymentResult.WaitingForPayment)

        // Set only when the provider reports a final state other than paid. This lets a refusal be
        // told apart from a timeout once the polling block has returned.
        var refused = false
        // The block is null once 245 s (4 min 5 s) pass. With 3 s between checks, that is roughly
        // 80 status polls.
        val paid = withTimeoutOrNull(TIMEOUT) {
            while (isActive) {
                // A failed status call counts as no answer: the null status matches no branch, so
                // the loop waits and polls again.
                val status = repo.get().checkStatus(reference).getOrNull()
                // The status is lowercased first, so "PAID" or "Paid" also match.
                when (status?.paymentStatus?.lowercase()) {
                    STATUS_PAID -> return@withTimeoutOrNull true
                    STATUS_REFUSED, STATUS_EXPIRED, STATUS_CANCELLED -> {
                        refused = true
                        return@withTimeoutOrNull false
                    }
                }
                delay(POLLING_INTERVAL)
            }
            false
        }
        when {
            // Success carries the reference as the payment's token. Refusal and timeout each give
            // their own message resource.
            paid == true -> emit(MbwayPaymentResult.Success(reference))
            refused -> emit(MbwayPaymentResult.Failure(ExceptionWrapper(R.string.status_payment_declined)))
            else -> emit(MbwayPaymentResult.Failure(ExceptionWrapper(MessageResource.ResourceString(R.string.payment_timeout))))
        }
    }

    private companion object {
        const val OK = "000"
        const val REFERENCE_LENGTH = 15
        const val STATUS_PAID = "paid"
        const val STATUS_REFUSED = "refused"
        const val STATUS_EXPIRED = "expired"
        const val STATUS_CANCELLED = "cancelled"
        val TIMEOUT = 4.minutes + 5.seconds
        val POLLING_INTERVAL = 3.seconds
    }
}

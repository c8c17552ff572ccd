package co.braveno.epos.integrationlib.common

/**
 * Stand-in for co.braveno.epos.integrationlib.common.RequestSendingResult of the BraveNo ePOS integration library, which Maven Central does not serve: whether a request
 * reached the pay app (the answer itself comes later to the EposResponseListener).
 */
sealed interface RequestSendingResult

/** Stand-in for co.braveno.epos.integrationlib.common.SentSuccessfully of the BraveNo ePOS integration library, which Maven Central does not serve. */
object SentSuccessfully : RequestSendingResult

/** Stand-in for co.braveno.epos.integrationlib.common.FailureSendingRequest of the BraveNo ePOS integration library, which Maven Central does not serve. */
sealed interface FailureSendingRequest : RequestSendingResult {
    /** No pay app is installed to take the request. */
    object HandlerAppNotAvailable : FailureSendingRequest

    data class Unknown(val throwable: Throwable) : FailureSendingRequest
}

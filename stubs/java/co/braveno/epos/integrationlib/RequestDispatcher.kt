package co.braveno.epos.integrationlib

import android.content.Context
import co.braveno.epos.integrationlib.common.FailureSendingRequest
import co.braveno.epos.integrationlib.common.RequestSendingResult
import co.braveno.epos.models.request.BaseRequestModel

/**
 * Stand-in for the request dispatcher of the BraveNo ePOS integration library, which Maven Central does not serve: sends a request to the BraveNo pay app, whose answer
 * later reaches responseListener. The pay app cannot be reached from this build, so every request
 * fails with HandlerAppNotAvailable and no payment is ever made.
 */
class RequestDispatcher(
    private val context: Context,
    private val responseListener: EposResponseListener,
) {
    fun request(request: BaseRequestModel): RequestSendingResult = FailureSendingRequest.HandlerAppNotAvailable
}

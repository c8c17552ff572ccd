package co.braveno.epos.integrationlib

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import co.braveno.epos.integrationlib.common.FailureSendingRequest
import co.braveno.epos.integrationlib.common.ProcessInfoHolder
import co.braveno.epos.integrationlib.common.RequestSendingResult
import co.braveno.epos.integrationlib.common.SentSuccessfully
import co.braveno.epos.models.mappers.HandlerApp
import co.braveno.epos.models.mappers.toIntent
import co.braveno.epos.models.request.BackgroundRequest
import co.braveno.epos.models.request.BaseRequestModel
import co.braveno.epos.models.request.ForegroundRequest
import co.braveno.epos.models.response.ForegroundRequestCalledFromBackground

/**
 * Stand-in for the request dispatcher of the BraveNo ePOS integration library, which Maven Central
 * does not serve. A request is written into an intent by the library's mappers and handed to the
 * first installed pay app that answers it: a foreground request (payment, refund) opens its
 * activity, a background one (configuration) goes to its receiver. The pay app's answer comes back
 * to ResponseReceiver, which tells responseListener. With no such app installed the request fails
 * with HandlerAppNotAvailable; a foreground request made while the app is in the background is
 * answered ForegroundRequestCalledFromBackground and not sent.
 */
class RequestDispatcher(
    private val context: Context,
    responseListener: EposResponseListener,
) {
    init {
        RequestDispatcher.responseListener = responseListener
        (context.applicationContext as? Application)?.let { ProcessInfoHolder.init(it) }
    }

    fun request(request: BaseRequestModel): RequestSendingResult = try {
        val packageManager = context.packageManager
        val intent = HandlerApp.entries.asSequence()
            .map { request.toIntent(context, it, context.packageName) }
            .firstOrNull { answers(packageManager, request, it) }
        when {
            intent == null -> FailureSendingRequest.HandlerAppNotAvailable
            request is ForegroundRequest && !ProcessInfoHolder.isOnForeground.value -> {
                val listener = responseListener
                // Told after request() returns, as a pay app's answer would be
                Handler(Looper.getMainLooper()).post { listener?.onResponse(ForegroundRequestCalledFromBackground) }
                SentSuccessfully
            }
            request is ForegroundRequest -> {
                context.startActivity(intent)
                SentSuccessfully
            }
            else -> {
                context.sendBroadcast(intent)
                SentSuccessfully
            }
        }
    } catch (e: Exception) {
        FailureSendingRequest.Unknown(e)
    }

    /** Whether the component the intent names is installed: an activity or a receiver. */
    private fun answers(packageManager: PackageManager, request: BaseRequestModel, intent: Intent): Boolean = try {
        val component = intent.component ?: return false
        when (request) {
            is ForegroundRequest -> packageManager.getActivityInfo(component, 0)
            is BackgroundRequest -> packageManager.getReceiverInfo(component, 0)
        }
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        /** The listener of the last dispatcher made; ResponseReceiver tells it each response. */
        @Volatile
        internal var responseListener: EposResponseListener? = null
    }
}

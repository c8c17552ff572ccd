package co.braveno.epos.integrationlib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import co.braveno.epos.models.mappers.toResponseModel

/**
 * Stand-in for the response receiver of the BraveNo ePOS integration library, which Maven Central
 * does not serve: takes the pay app's response intents and tells the app's EposResponseListener
 * (the one given to the last RequestDispatcher) the response they carry.
 */
class ResponseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val listener = RequestDispatcher.responseListener ?: return
        listener.onResponse(intent.toResponseModel().response)
    }
}

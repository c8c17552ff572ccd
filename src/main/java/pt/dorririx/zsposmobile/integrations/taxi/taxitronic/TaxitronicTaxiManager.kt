/*
 * Links the app to a taximeter app purely through broadcasts. connect registers a
 * TaxitronicEventReceiver that forwards incoming broadcasts to the given TaximeterInterface. It
 * then sends a broadcast asking to be told of trip changes, and askForLastTrip sends another
 * asking for the latest trip. The receiver and the job that sets it up are the shared state.
 * connect replaces any earlier receiver, and disconnect cancels the job, unregisters the receiver
 * and reports the link as closed.
 */
package pt.dorririx.zsposmobile.integrations.taxi.taxitronic

import android.content.Context
import android.content.Intent
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.taxi.TaximeterInterface
import pt.dorririx.zsposmobile.integrations.taxi.TaximeterManagerContract

class TaxitronicTaxiManager(
        private val app: Context,
        private val scope: CoroutineScope,
        private val contract: TaximeterInterface
) : TaximeterManagerContract {

    private var receiver: TaxitronicEventReceiver? = null
    private var job: Job? = null

    override suspend fun connect(deviceAddress: String) {
        // Cancelling the previous job means an earlier setup that has not yet started will not
        // also register a receiver.
        job?.cancel()

        job = scope.launch {
            // The old receiver is unregistered before a new one is made, so only one stays
            // registered and each broadcast reaches the contract once.
            if (receiver != null) {
                Logger.w(TAG, "Already connected. TaxitronicEventReceiver is already set up.")
                app.unregisterReceiver(receiver)
            }
            receiver = TaxitronicEventReceiver(contract)
            val filter = receiver?.intentFilter

            // On API 26 and later the flags overload is used with RECEIVER_EXPORTED, which lets
            // broadcasts sent by another app reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.registerReceiver(receiver,  filter, Context.RECEIVER_EXPORTED)
            }
            else {
                app.registerReceiver(receiver, filter)
            }
            // This is sent only after registration, so the reply can be received.
            registerOnPaymentBroadcast()
        }
    }

    private fun registerOnPaymentBroadcast() {
        val intent = Intent()
        intent.action = EXTERNAL_APP_TRIP_ON_CHANGE
        // The APP extra tells the meter app which client sent the request.
        intent.putExtra("APP", REGISTERED_APP_NAME)

        app.sendBroadcast(intent)
    }

    override suspend fun askForLastTrip() {
        val intent = Intent()
        intent.action = EXTERNAL_APP_GET_LAST_TRIP
        intent.putExtra("APP", REGISTERED_APP_NAME)

        app.sendBroadcast(intent)
    }

    override suspend fun openShift(driverNumber: String) {
        Logger.w(TAG, "openShift not supported")
    }

    override suspend fun closeShift() {
        Logger.w(TAG, "closeShift not supported")
    }

    override suspend fun disconnect() {
        job?.cancel()
        receiver?.let { app.unregisterReceiver(it) }
        // Clearing the field lets a later connect start fresh and keeps a second disconnect from
        // unregistering the same receiver again.
        receiver = null
        contract.onTaximeterConnectionChanged(false)
    }

    companion object {
        private const val TAG = "TaxitronicTaxiManager"
        private const val REGISTERED_APP_NAME = "ZSPosMobile"
        private const val EXTERNAL_APP_ACTIVATE: String = "external.smartTD.activate"
        private const val EXTERNAL_APP_GET_LAST_TRIP: String = "external.smartTD.getLastTrip"
        private const val EXTERNAL_APP_PRINT: String = "external.smartTD.print"
        private const val EXTERNAL_APP_TRIP_ON_CHANGE: String = "external.smartTD.getOnChange"
    }
}

/*
 * Turns taximeter broadcasts for three actions into trip details and status updates for the
 * TaximeterInterface contract. Each accepted broadcast is parsed into a TaxitronicResponse,
 * converted to TaxiTripDetails, and handled in a coroutine on a single-lane IO dispatcher, which
 * keeps lastStatus and tripStartTime consistent between broadcasts. In-trip and stop broadcasts
 * report ForHire or Hired, or end the ride on PAYMENT. Last-trip broadcasts always end the ride.
 * After a ride ends, Stopped is reported five seconds later. intentFilter lists the same three
 * actions that onReceive accepts.
 */
package pt.dorririx.zsposmobile.integrations.taxi.taxitronic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.time.LocalDateTime
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiTrip
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.taxi.TaximeterInterface

class TaxitronicEventReceiver(private val contract: TaximeterInterface) : BroadcastReceiver() {

    /**
     * Starts as construction time, so a DISPATCHED update that arrives before any move into HIRED
     * carries that time as its start.
     */
    private var tripStartTime = LocalDateTime.now()

    /**
     * Runs one broadcast at a time, in arrival order, so status transitions are handled in sequence.
     */
    private val eventDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Starts at FOR_HIRE, so a first broadcast that already reports HIRED still counts as a new
     * trip and resets tripStartTime.
     */
    private var lastStatus: TaxitronicStatus = TaxitronicStatus.FOR_HIRE

    /**
     * Each read builds a new IntentFilter.
     */
    val intentFilter: IntentFilter
        get() = IntentFilter().apply {
            addAction(BROADCAST_LAST_TRIP_RESPONSE)
            addAction(BROADCAST_ONCHANGE_DATA_RESPONSE)
            addAction(BROADCAST_STOP_DATA_RESPONSE)
        }

    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent == null || intent.action == null) {
            Logger.w(TAG, "onReceive: null")
            return
        }

        val action = intent.action
        if (action != BROADCAST_ONCHANGE_DATA_RESPONSE && action != BROADCAST_LAST_TRIP_RESPONSE && action != BROADCAST_STOP_DATA_RESPONSE) {
            Logger.w(TAG, "onReceive: unknown action $action")
            return
        }

        // The work runs after onReceive has returned, in a scope that is not kept.
        CoroutineScope(eventDispatcher).launch {
            val responseData = TaxitronicResponse.fromIntent(intent)
            val taxiTripDetail = responseData.toTaxiTripDetails()
            when (action) {
                BROADCAST_LAST_TRIP_RESPONSE -> {
                    contract.onRideEnded(taxiTripDetail)
                    // delay suspends without holding the single lane, so queued broadcasts can be
                    // handled and reported before this Stopped update.
                    delay(5.seconds)
                    contract.onTaximeterStatusUpdated(TaxiTrip.Stopped)
                }
                BROADCAST_STOP_DATA_RESPONSE, BROADCAST_ONCHANGE_DATA_RESPONSE -> {

                    // Status codes that match no known status arrive here as FOR_HIRE.
                    val status = responseData.taximeterStatus

                    // A new trip starts when the taximeter enters HIRED from any other state
                    if (lastStatus != TaxitronicStatus.HIRED && status == TaxitronicStatus.HIRED) tripStartTime = LocalDateTime.now()
                    taxiTripDetail.startTime = tripStartTime

                    // Only the next broadcast reads this value. For example, PAYMENT followed by
                    // HIRED is seen as a new trip.
                    lastStatus = status
                    when (status) {
                        TaxitronicStatus.FOR_HIRE -> contract.onTaximeterStatusUpdated(TaxiTrip.ForHire)
                        // DISPATCHED is reported as Hired but does not reset tripStartTime.
                        TaxitronicStatus.DISPATCHED -> contract.onTaximeterStatusUpdated(TaxiTrip.Hired(taxiTripDetail))
                        TaxitronicStatus.HIRED -> contract.onTaximeterStatusUpdated(TaxiTrip.Hired(taxiTripDetail))
                        TaxitronicStatus.PAYMENT -> {
                            contract.onRideEnded(taxiTripDetail)
                            delay(5.seconds)
                            contract.onTaximeterStatusUpdated(TaxiTrip.Stopped)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "TaxitronicEventReceiver"

        /**
         * These strings must match the actions the taximeter broadcasts, or onReceive drops the
         * intent as unknown.
         */
        private const val BROADCAST_ONCHANGE_DATA_RESPONSE = "Taxitronic.InTripData.Response";
        private const val BROADCAST_LAST_TRIP_RESPONSE = "Taxitronic.LastTripData.Response";
        private const val BROADCAST_STOP_DATA_RESPONSE = "Taxitronic.InStopData.Response";
    }
}

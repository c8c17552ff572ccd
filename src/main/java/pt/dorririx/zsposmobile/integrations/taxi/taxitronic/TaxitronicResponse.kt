/*
 * Holds the extras of one taximeter broadcast and converts them into the app's TaxiTripDetails.
 * fromIntent fills every field, with zero defaults for missing numeric extras. toTaxiTripDetails
 * then maps totals and coordinates and substitutes zeros for absent values.
 */
package pt.dorririx.zsposmobile.integrations.taxi.taxitronic

import android.content.Intent
import pt.dorririx.zsposmobile.integrations.taxi.TaxiTripDetails

data class TaxitronicResponse(
    var tripID: Int? = null,
    var state: String? = null,
    var tripAmount: Int = 0,
    var totalAmount: Int = 0,
    var tollsAmount: Int = 0,
    var extraAmount: Int = 0,
    var pickUpLat: Double? = null,
    var pickUpLon: Double? = null,
    var dropOffLat: Double? = null,
    var dropOffLon: Double? = null,
    var taximeterStatus: TaxitronicStatus = TaxitronicStatus.FOR_HIRE
) {
    /**
     * totalPrice passes totalAmount through unchanged, and extrasValue sums extras and tolls:
     * EXTRAS_AMOUNT 150 and TOLLS_AMOUNT 200 give 350. Driver and vehicle ids are empty, tip and
     * distance are zero, and startTime is assigned afterwards by the receiver.
     */
    fun toTaxiTripDetails(): TaxiTripDetails {
        return TaxiTripDetails(
            id = (tripID ?: 0).toString(),
            driverId = "",
            vehicleId = "",
            totalPrice = totalAmount.toLong(),
            extrasValue = (extraAmount + tollsAmount).toLong(),
            tip = 0L,
            distance = 0.0,
            extraInfo = TaxiTripDetails.TaxiTripExtraInfo(
                latitudeStart = pickUpLat ?: 0.0,
                longitudeStart = pickUpLon ?: 0.0,
                latitudeEnd = dropOffLat ?: 0.0,
                longitudeEnd = dropOffLon ?: 0.0,
                extraInfo = state
            )
        )
    }

    companion object {
        /**
         * getStringExtra yields null for a missing STATE, so state can be null. Coordinates
         * default to 0.0 instead.
         */
        fun fromIntent(intent: Intent): TaxitronicResponse {
            val response = TaxitronicResponse()
            response.tripID = intent.getIntExtra("ID", 0)
            response.state = intent.getStringExtra("STATE")
            response.tripAmount = intent.getIntExtra("TRIP_AMOUNT", 0)
            response.totalAmount = intent.getIntExtra("TOTAL_AMOUNT", 0)
            response.tollsAmount = intent.getIntExtra("TOLLS_AMOUNT", 0)
            response.extraAmount = intent.getIntExtra("EXTRAS_AMOUNT", 0)
            response.pickUpLat = intent.getDoubleExtra("PICKUP_LAT", 0.0)
            response.pickUpLon = intent.getDoubleExtra("PICKUP_LNG", 0.0)
            response.dropOffLat = intent.getDoubleExtra("DROPOFF_LAT", 0.0)
            response.dropOffLon = intent.getDoubleExtra("DROPOFF_LNG", 0.0)
            // A missing status reads as 0, which matches no entry and falls back to FOR_HIRE.
            val status = intent.getIntExtra("TAXIMETER_STATUS", 0)
            response.taximeterStatus = TaxitronicStatus.fromInt(status)
            return response
        }
    }
}

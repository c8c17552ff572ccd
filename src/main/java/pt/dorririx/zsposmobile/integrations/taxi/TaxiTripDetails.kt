/*
 * Models one finished taxi trip with identifiers, amounts as Long, start and end times and
 * distance, and derives its duration and average speed from those times. EMPTY gives a zeroed
 * instance, and TaxiTripExtraInfo can add coordinates and free text.
 */
package pt.dorririx.zsposmobile.integrations.taxi

import java.time.Duration
import java.time.LocalDateTime

data class TaxiTripDetails(
    val id: String,
    val driverId: String,
    val vehicleId: String,
    val totalPrice: Long,
    val extrasValue: Long,
    val tip: Long,
    var startTime: LocalDateTime = LocalDateTime.now(),
    val endTime: LocalDateTime = LocalDateTime.now(),
    val distance: Double,
    val extraInfo: TaxiTripExtraInfo? = null
) {
    /**
     * Whole seconds from startTime to endTime, negative if endTime is earlier; averageSpeed
     * divides by it, so 12.0 over 1800 s gives 24.0, and 0 s gives Infinity, or NaN when distance
     * is 0.0.
     */
    val durationSeconds: Long
        get() = Duration.between(startTime, endTime).toSeconds()

    // Distance covered per hour
    val averageSpeed: Double
        get() = distance / durationSeconds * 3600

    companion object {
        /**
         * Built once, so its two timestamps are fixed when the companion object is first used.
         */
        val EMPTY = TaxiTripDetails(
            id = "",
            driverId = "",
            vehicleId = "",
            totalPrice = 0L,
            extrasValue = 0L,
            tip = 0L,
            startTime = LocalDateTime.now(),
            endTime = LocalDateTime.now(),
            distance = 0.0,
            extraInfo = null
        )
    }

    data class TaxiTripExtraInfo(
        val latitudeStart: Double = 0.0,
        val longitudeStart: Double = 0.0,
        val latitudeEnd: Double = 0.0,
        val longitudeEnd: Double = 0.0,
        val extraInfo: String? = null
    )
}

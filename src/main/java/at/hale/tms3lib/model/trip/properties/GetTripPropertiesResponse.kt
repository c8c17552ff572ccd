/*
 * Wraps trip properties as a version 3 message reply, tagged GET_TRIP_PROPERTIES_TAG and named
 * "Get Trip Properties".
 */
package at.hale.tms3lib.model.trip.properties

import at.hale.tms3lib.model.MessageTag
import at.hale.tms3lib.model.MessageV3

data class GetTripPropertiesResponse(
    val properties: TripProperties
) : MessageV3() {
    override fun getRequestTag(): MessageTag {
        return MessageTag.GET_TRIP_PROPERTIES_TAG
    }

    override fun getName(): String {
        return "Get Trip Properties"
    }
}

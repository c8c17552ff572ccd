/*
 * Groups a trip's payment list with a sequence number and its type.
 */
package at.hale.tms3lib.model.trip.properties

data class TripProperties(
    val payment: List<TripPropertiesPayment>,
    val seq: Int,
    val type: TripPropertiesType
)

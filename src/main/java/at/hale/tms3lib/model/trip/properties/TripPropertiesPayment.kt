/*
 * Holds one payment entry: an integer amount and id, plus its VAT breakdown.
 */
package at.hale.tms3lib.model.trip.properties

data class TripPropertiesPayment(
    val amount: Int,
    val id: Int,
    val vat: TripPropertiesVat
)

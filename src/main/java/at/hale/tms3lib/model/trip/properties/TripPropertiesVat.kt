/*
 * Holds a payment's VAT figures as five integers mapped by their property names.
 */
package at.hale.tms3lib.model.trip.properties

data class TripPropertiesVat(
    val amount: Int,
    val dist: Int,
    val gross: Int,
    val rate: Int,
    val type: Int
)

/*
 * Closed set of taxi trip states: only Hired and Ended carry trip details, and the other three are
 * stateless singletons.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import pt.dorririx.zsposmobile.integrations.taxi.TaxiTripDetails

sealed interface TaxiTrip {
    data object ForHire : TaxiTrip
    data class Hired(val currentTrip: TaxiTripDetails) : TaxiTrip
    data object Paused : TaxiTrip
    data object Stopped : TaxiTrip
    data class Ended(val details: TaxiTripDetails) : TaxiTrip
}

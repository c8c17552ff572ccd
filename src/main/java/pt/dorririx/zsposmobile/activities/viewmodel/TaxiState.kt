/*
 * Bundles the taximeter, its connection status and the trip into one value.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

data class TaxiState(
    val taximeter: Taximeter,
    val connectStatus: TaxiConnectStatus,
    val trip: TaxiTrip
)

/*
 * Closed set of taxi connection states, one object each: connected, connecting and disconnected.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

sealed interface TaxiConnectStatus {
    data object Connected : TaxiConnectStatus

    data object Connecting : TaxiConnectStatus

    data object Disconnected : TaxiConnectStatus
}

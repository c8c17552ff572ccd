/*
 * Callbacks for reporting taximeter connection changes, a finished ride's details (which may be
 * null), live status and errors.
 */
package pt.dorririx.zsposmobile.integrations.taxi

import pt.dorririx.zsposmobile.activities.viewmodel.TaxiTrip

interface TaximeterInterface {

    fun onTaximeterConnectionChanged(connected: Boolean)

    fun onRideEnded(info: TaxiTripDetails?)

    fun onTaximeterStatusUpdated(status: TaxiTrip)

    fun onError(error: Exception)

}

/*
 * Adapts a generic TaximeterInterface to the Hale callback contract. Shared taximeter events pass
 * straight through to the wrapped object, and the Hale-specific events are dropped.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale

import at.hale.tms3lib.model.license.model.FeatureLicense

import pt.dorririx.zsposmobile.activities.viewmodel.TaxiTrip
import pt.dorririx.zsposmobile.integrations.taxi.TaxiTripDetails
import pt.dorririx.zsposmobile.integrations.taxi.TaximeterInterface
import pt.dorririx.zsposmobile.integrations.taxi.hale.data.HaleTaxiTraits

class HaleTaximeterVMAdapter(
    private val taximeter: TaximeterInterface
) : HaleTaximeterInterface {

    /**
     * Each shared event is forwarded unchanged and synchronously, on the caller's thread.
     */
    override fun onTaximeterConnectionChanged(connected: Boolean) {
        taximeter.onTaximeterConnectionChanged(connected)
    }

    override fun onError(error: Exception) {
        taximeter.onError(error)
    }

    override fun onTaximeterStatusUpdated(status: TaxiTrip) {
        taximeter.onTaximeterStatusUpdated(status)
    }

    override fun onRideEnded(info: TaxiTripDetails?) {
        taximeter.onRideEnded(info)
    }

    /**
     * The traits callback and both license callbacks have empty bodies, so the wrapped taximeter
     * never receives them.
     */
    override fun onDeviceTraisReceived(info: HaleTaxiTraits?) {}

    override fun onLicenseInformationReceived(license: FeatureLicense?) {}

    override fun onLicenseInstalled() {}

}

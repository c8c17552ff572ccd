/*
 * Passes callbacks from the Hale taximeter integration to the settings activity, storing the
 * received license and device traits on it and updating its views. Dialogs, toasts and widget
 * changes run on the main dispatcher in the activity's lifecycleScope, while the license and
 * traits callbacks call the activity directly. A new connection asks the device for its traits and
 * license.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import at.hale.tms3lib.model.license.model.FeatureLicense
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiTrip
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.showDialog
import pt.dorririx.zsposmobile.integrations.taxi.TaxiTripDetails
import pt.dorririx.zsposmobile.integrations.taxi.hale.HaleTaximeterInterface
import pt.dorririx.zsposmobile.integrations.taxi.hale.data.HaleTaxiTraits

class TaximeterHaleSettingsActivityHaleListener(private val activity: TaximeterHaleSettingsActivity) : HaleTaximeterInterface {


    //region HaleTaximeterInterface
    override fun onLicenseInformationReceived(license: FeatureLicense?) {
        // A null license is stored and displayed as is.
        activity.currentDeviceLicense = license
        activity.displayDeviceLicense(license)
    }

    override fun onDeviceTraisReceived(info: HaleTaxiTraits?) {
        activity.currentDeviceTraits = info
        activity.displayDeviceTraits(info)
    }

    override fun onLicenseInstalled() {
        // Launched in lifecycleScope, so the dialog work is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            showDialog(
                activity,
                DialogType.SUCCESS,
                R.string.success,
                R.string.license_installed_successfully
            )
            {
                // Runs from the dialog callback: it restores the install controls, then asks the
                // device for its license again.
                activity.binding.buttonInstallLicense.isEnabled = true
                activity.binding.progressInstallLicense.visibility = View.GONE
                // If no taximeter is set, the safe call skips the request.
                activity.taximeter?.getLicenseOnDevice()
            }
        }
    }

    override fun onError(error: Exception) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // The text is the exception's localizedMessage, which may be null.
            Toast.makeText(activity, error.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onTaximeterConnectionChanged(connected: Boolean) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.binding.buttonConnect.text = if (connected) activity.getString(R.string.desligar_taximetro)
            else activity.getString(R.string.ligar_taximetro)
            activity.binding.textViewStatus.text = if (connected) activity.getString(R.string.on) else activity.getString(R.string.off)
            // Requests and progress bars are started only on connect; a disconnect leaves the
            // progress bars as they are.
            if (connected) {
                activity.taximeter?.getDeviceTraits()
                activity.taximeter?.getLicenseOnDevice()
                activity.binding.progressDeviceInfo.visibility = View.VISIBLE
                activity.binding.progressDeviceLicense.visibility = View.VISIBLE
            }
            // The fetch buttons are enabled only while connected.
            activity.binding.buttonGetDeviceInfo.isEnabled = connected
            activity.binding.buttonGetDeviceLicense.isEnabled = connected
        }
    }

    /**
     * Ride end and status updates are ignored on this screen.
     */
    override fun onRideEnded(info: TaxiTripDetails?) {

    }

    override fun onTaximeterStatusUpdated(status: TaxiTrip) {

    }
    //endregion
}

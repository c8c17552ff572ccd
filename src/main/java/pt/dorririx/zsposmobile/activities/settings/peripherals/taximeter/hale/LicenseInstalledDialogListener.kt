/*
 * Bridges a confirmation dialog to the settings activity: a positive answer runs
 * onLicenseInstalledConfirmed for that activity.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import pt.dorririx.zsposmobile.helpers.UIToolkit

class LicenseInstalledDialogListener(
    private val activity: TaximeterHaleSettingsActivity,
) : UIToolkit.ConfirmationDialogListener {
    override fun onPositiveResponse() {
        onLicenseInstalledConfirmed(activity)
    }
}

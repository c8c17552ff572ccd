/*
 * Handles a license purchase result: the button comes back and the purchase spinner hides, then a
 * success dialog appears and the server license reloads, or an error dialog appears.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import android.view.View

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.PurchaseLicenseResponse

suspend fun TaximeterHaleSettingsActivity.handlePurchaseResponse(btn: View, pr: PurchaseLicenseResponse) {
    btn.isEnabled = true
    binding.progressNewLicense.visibility = View.GONE

    // Only the exact status "success" counts as success; any other value takes the error branch.
    if (pr.status == "success") {
        UIToolkit.showDialog(
            this,
            DialogType.SUCCESS,
            R.string.success,
            R.string.license_purchased_successfully
        )
        // Refresh the license info shown from the server
        binding.progressServerLicenseInfo.visibility = View.VISIBLE
        getLicenseOnServer(btn)
    } else {
        // A null message leaves just the code plus a trailing space.
        UIToolkit.showErrorDialog(this, message = "${pr.code} ${pr.message ?: ""}")
    }
}

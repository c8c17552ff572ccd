/*
 * On a failed purchase, shows the exception message (empty if null), re-enables the button and
 * hides the purchase spinner.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import android.view.View

import pt.dorririx.zsposmobile.helpers.UIToolkit

suspend fun TaximeterHaleSettingsActivity.showPurchaseError(e: Exception, btn: View) {
    UIToolkit.showErrorDialog(this, message = e.localizedMessage ?: "")
    btn.isEnabled = true
    binding.progressNewLicense.visibility = View.GONE
}

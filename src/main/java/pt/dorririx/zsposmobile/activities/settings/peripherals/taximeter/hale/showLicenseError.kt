/*
 * After a failed license lookup, re-enables the button if given, hides the server-license spinner
 * and shows the exception message.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import android.view.View

import pt.dorririx.zsposmobile.helpers.UIToolkit

suspend fun TaximeterHaleSettingsActivity.showLicenseError(btn: View?, e: Exception) {
    btn?.isEnabled = true
    binding.progressServerLicenseInfo.visibility = View.GONE
    UIToolkit.showErrorDialog(this, message = e.localizedMessage ?: "")
}

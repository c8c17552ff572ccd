/*
 * Shows an error asking for the taximeter info first, then re-enables the button and hides the
 * purchase spinner.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import android.view.View

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.UIToolkit

suspend fun TaximeterHaleSettingsActivity.showTaximeterInfoFirst(btn: View) {
    UIToolkit.showErrorDialog(this, message = R.string.get_taximeter_info_first)
    btn.isEnabled = true
    binding.progressNewLicense.visibility = View.GONE
}

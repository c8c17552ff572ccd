/*
 * Shows an exception's message in an error dialog; a null message becomes empty.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import pt.dorririx.zsposmobile.helpers.UIToolkit

internal fun TaximeterHaleSettingsActivity.showError(error: Exception) {
    UIToolkit.showErrorDialog(this, message = error.message ?: "")
}

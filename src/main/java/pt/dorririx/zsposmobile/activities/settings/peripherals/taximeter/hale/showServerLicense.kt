/*
 * Displays a server license through displayServerLicense, then re-enables the button when one is
 * passed.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

import android.view.View

import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.HaleServerLicense

suspend fun TaximeterHaleSettingsActivity.showServerLicense(lic: HaleServerLicense, btn: View?) {
    displayServerLicense(lic)
    btn?.isEnabled = true
}

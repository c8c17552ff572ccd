/*
 * Disconnects the activity's taximeter; if no taximeter is set, nothing happens.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

internal suspend fun TaximeterHaleSettingsActivity.disconnectTaximeter() {
    taximeter?.disconnect()
}

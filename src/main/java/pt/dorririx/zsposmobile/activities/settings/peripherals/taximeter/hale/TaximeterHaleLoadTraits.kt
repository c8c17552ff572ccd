/*
 * Requests device traits from the activity's taximeter, skipped when none is set.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

internal fun TaximeterHaleSettingsActivity.loadDeviceTraits() {
    taximeter?.getDeviceTraits()
}

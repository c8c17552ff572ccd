/*
 * Reads the stored taximeter code, falling back to DISABLED when it is missing or null, and sends
 * the result to the taxi view model.
 */
package pt.dorririx.zsposmobile.activities.main

import android.content.SharedPreferences
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.viewmodel.Taximeter

/** Applies the stored taximeter and tells the Bluetooth observer whether Bluetooth is required. */
fun MainActivity.applyTaximeterPreference(prefs: SharedPreferences) {
    val currentTaximeter = Taximeter.fromCode(
        prefs.getString(
            getString(R.string.pref_key_taximetro), Taximeter.DISABLED.code
        ) ?: Taximeter.DISABLED.code
    )
    taxiViewModel.onTaximeterSelected(currentTaximeter)
    // Skipped when bluetoothObserver is null. Bluetooth is marked as needed exactly when the
    // selected taximeter is enabled.
    bluetoothObserver?.setBluetoothIsNeeded(currentTaximeter.isEnabled)
}

/*
 * Reads the ZS ROI flag under the given key and passes it to the main view model. The resource
 * default applies when the flag is unset.
 */
package pt.dorririx.zsposmobile.activities.main

import android.content.SharedPreferences
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity

fun MainActivity.applyZsRoiPreference(
    prefs: SharedPreferences, key: String?
) {
    val defaultValue = resources.getBoolean(R.bool.default_pref_enable_zsroi)
    val enableZsRoi = prefs.getBoolean(key, defaultValue)
    mainViewModel.setZsRoiEnabled(enableZsRoi)
}

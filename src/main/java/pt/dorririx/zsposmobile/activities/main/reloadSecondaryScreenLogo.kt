/*
 * Clears the LCD first, then works out the configured external display model from preferences.
 */
package pt.dorririx.zsposmobile.activities.main

import android.content.SharedPreferences
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel
import pt.dorririx.zsposmobile.integrations.display.LCDWriter

/** Clears the LCD and, for displays driven through the Android API, reloads the presentation logo. */
fun MainActivity.reloadSecondaryScreenLogo(prefs: SharedPreferences) {
    LCDWriter.clearLCD(this)
    // A missing or null model code resolves to Off.
    val externalDisplayModel = ExternalDisplayModel.fromCode(
        prefs.getString(
            getString(R.string.pref_key_screen_model), ExternalDisplayModel.Off.modelCode
        ) ?: ExternalDisplayModel.Off.modelCode
    )
    // Only models that use the Android API get a logo reload. Nothing reloads when no presentation
    // view model is registered.
    if (externalDisplayModel.usesAndroidAPI()) {
        Global.getSecondaryPresentationViewModel()?.reloadLogo()
    }
}

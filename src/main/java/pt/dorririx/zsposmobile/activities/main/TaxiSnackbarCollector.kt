/*
 * Collects strings from a flow and shows each one as a snackbar on the activity's root content
 * view. The OK action dismisses it and then routes by the taximeter stored in preferences.
 */
package pt.dorririx.zsposmobile.activities.main

import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.FlowCollector
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.gardaria.TaximeterGardariaSettingsActivity
import pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale.TaximeterHaleSettingsActivity
import pt.dorririx.zsposmobile.activities.viewmodel.Taximeter
import pt.dorririx.zsposmobile.tools.openActivity

/** Shows taximeter messages; the action opens the settings screen of the configured taximeter. */
class TaxiSnackbarCollector(private val activity: MainActivity) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // LENGTH_INDEFINITE keeps the message on screen until OK is tapped or another snackbar
        // replaces it.
        Snackbar.make(
            activity.findViewById(android.R.id.content), value, Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(android.R.string.ok) {
                dismiss()
                // The preference is read when OK is tapped, not when the message arrives. A
                // missing or null code falls back to DISABLED.
                when (Taximeter.fromCode(
                    activity.prefs.getString(
                        activity.getString(R.string.pref_key_taximetro),
                        Taximeter.DISABLED.code
                    ) ?: Taximeter.DISABLED.code
                )) {
                    // DISABLED and TAXITRONIC share the general settings activity. The extra names
                    // the peripheral settings fragment for it to open.
                    Taximeter.DISABLED, Taximeter.TAXITRONIC -> Intent(
                        activity, MainSettingsActivity::class.java
                    ).apply {
                        putExtra(
                            "FRAGMENT_IDENTIFIER_KEY",
                            "PeripheralSettingsFragment"
                        )
                        activity.startActivity(this)
                    }

                    Taximeter.GARDARIA_F4_SLIM -> activity.openActivity(TaximeterGardariaSettingsActivity::class.java)
                    Taximeter.HALE_MICROTAX_06 -> activity.openActivity(TaximeterHaleSettingsActivity::class.java)
                }
            }
        }.show()
    }
}

/*
 * Builds a printer profile from the current preferences, stores it, and shows a toast with the
 * result. It is a suspend function, so the database call runs on the caller's dispatcher. Only the
 * toast is moved to Main.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterProfile
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterZoneConfig
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterProfiles
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice

internal suspend fun saveProfile(
    fragment: PrinterSettingsFragment,
    selectedProfile: PrinterProfile?,
    name: String
) {
    val prefs = fragment.getPrefs()
    // A missing or non-numeric code falls back to DISABLED: "" gives toIntOrNull null, which gives
    // DISABLED.code.
    val interfaceCode = prefs.getString(fragment.getString(R.string.pref_key_print_interface), "") ?: ""
    val printDevice = PrintDevice.fromIntCode(interfaceCode.toIntOrNull() ?: PrintDevice.DISABLED.code)

    val config = PrinterZoneConfig.fromPrefs(prefs, fragment.requireContext())
    // For an existing profile, its id and name are kept and the name argument is ignored; with
    // none, id 0 and the typed name are used.
    val profileId = selectedProfile?.id ?: 0L
    val profileName = selectedProfile?.name ?: name

    val newProfile =
        PrinterProfile(profileId, profileName, printDevice, config)
    val result = DbAdapterPrinterProfiles.insertOrUpdate(newProfile)
    // Toasts must be shown on the main thread.
    withContext(Dispatchers.Main) {
        Toast.makeText(
            fragment.requireContext(),
            if (result > 0) R.string.profile_saved_successfully else R.string.error_saving_profile,
            Toast.LENGTH_SHORT
        ).show()
    }
}

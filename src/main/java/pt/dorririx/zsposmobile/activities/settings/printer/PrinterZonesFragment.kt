/*
 * Lists each production zone as a preference showing its assigned printer profile, and lets the
 * user assign or clear a profile, view a profile's details, or delete a profile.
 * loadZonesAndProfiles reads zones and profiles on the IO dispatcher, then rebuilds the whole
 * preference screen on the main thread. It runs on creation, on every resume, and after each
 * assignment change or successful deletion. Tapping a zone opens a selection dialog, and the
 * result is written back through DbAdapterProductionCenters. The manage entry opens a profile list
 * whose row options lead to details or a delete confirmation. The profilesDialog field keeps that
 * list dialog so a successful delete can close it.
 */
package pt.dorririx.zsposmobile.activities.settings.printer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.printer.model.PrinterProfile
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrinterProfiles
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.PrintDevice

class PrinterZonesFragment : AbstractSettingsFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_printer_zones)
        // Runs here and again in onResume, so the first display loads twice. Each pass clears the
        // screen inside one main-thread block before adding entries, so the later pass replaces
        // the earlier one instead of duplicating it.
        loadZonesAndProfiles()
    }

    override fun onResume() {
        super.onResume()
        // The toolbar belongs to the hosting activity; when the activity or toolbar is absent, the
        // null-checked calls leave the title unchanged.
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.setTitle(getString(R.string.assign_printer_to_zones))
        loadZonesAndProfiles()
    }

    private fun loadZonesAndProfiles() {
        // Fetch data in IO context
        lifecycleScope.launch(Dispatchers.IO) {
            // Both lists are read off the main thread, and the click listeners below capture them.
            // Dialogs therefore show the profiles as of the last load until the next reload.
            val zones = DbAdapterProductionCenters.getAll()
            val profiles = DbAdapterPrinterProfiles.getAll()

            // Update UI in Main context
            withContext(Dispatchers.Main) {
                // Clearing first is what lets repeated loads replace the list rather than append
                // to it.
                preferenceScreen.removeAll()

                // With no zones, only a disabled placeholder is shown and the block returns early,
                // so the manage-profiles entry is not added in that case either.
                if (zones.isEmpty()) {
                    val noZonesPref = Preference(requireContext()).apply {
                        icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_soup_kitchen_24)
                        title = getString(R.string.no_zones_available)
                        isEnabled = false
                    }
                    preferenceScreen.addPreference(noZonesPref)
                    return@withContext
                }
                // Add a preference for each production zone
                zones.forEach { zone ->
                    val zonePref = Preference(requireContext()).apply {
                        icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_soup_kitchen_24)
                        title = zone.descricao
                        // The assignment is looked up for each zone while its preference is built.
                        // The summary is two lines (printer device name, then profile name) when a
                        // profile is assigned, otherwise a single "no printer" line.
                        val assignedProfile = DbAdapterProductionCenters.getPrinterProfileForProductionCenter(zone.codigo)
                        summary = if (assignedProfile != null) {
                            getString(R.string.current_printer, assignedProfile.printerType.deviceName) +
                                    "\n" +
                                    getString(R.string.profile, assignedProfile.name)
                        } else {
                            getString(R.string.no_printer_assigned)
                        }
                        setOnPreferenceClickListener {
                            // Hands over the profile list captured by this load, not a fresh
                            // query.
                            showProfileSelectionForZone(zone.codigo, zone.descricao, profiles)
                            true
                        }
                    }
                    preferenceScreen.addPreference(zonePref)
                }

                // Add a preference for managing profiles
                val manageProfilesPref = Preference(requireContext()).apply {
                    title = getString(R.string.manage_profiles)
                    summary = getString(R.string.manage_profiles_summary)
                    icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_settings_black_36dp)
                    setOnPreferenceClickListener {
                        showManageProfilesDialog(profiles)
                        true
                    }
                }
                preferenceScreen.addPreference(manageProfilesPref)
            }
        }
    }

    private fun showProfileSelectionForZone(zoneId: Int, zoneName: String, profiles: List<PrinterProfile>) {
        val context = requireContext()
        val dialog = Dialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_profile_for_zone, null)
        val profileList = view.findViewById<RecyclerView>(R.id.profile_list)

        // Get the currently assigned PrinterProfile for this zone
        val selectedPrinterProfile = DbAdapterProductionCenters.getPrinterProfileForProductionCenter(zoneId)

        // Pass the PrinterProfile ID to the adapter for selection
        val adapter = ProfileSelectionAdapter(profiles, selectedPrinterProfile?.id)
        profileList.layoutManager = LinearLayoutManager(context)
        profileList.adapter = adapter

        // Handle OK button click
        view.findViewById<Button>(R.id.ok_btn).setOnClickListener {
            val selectedProfile = adapter.getSelectedProfileOrNull()
            // The dialog closes before the write starts; the result dialog and reload come later
            // from the coroutine.
            dialog.dismiss()

            // A null selection from the adapter is treated as clearing the zone rather than as
            // cancelling.
            if (selectedProfile == null) {
                // User selected "no profile" - remove assignment
                clearProfileFromZone(zoneId, zoneName)
            } else {
                // Assign the selected profile to the zone
                applyProfileToZone(selectedProfile, zoneId, zoneName)
            }
        }

        // Handle Cancel button click
        view.findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        dialog.setCancelable(true)

        // Set transparent background
        dialog.setOnShowListener {
            // The window background is made transparent when the dialog is shown, so only the
            // inflated layout's own drawing is visible.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.show()
    }

    private fun clearProfileFromZone(zoneId: Int, zoneName: String) {
        // The database write runs on IO; the success dialog and reload follow on the main thread
        // once it returns.
        lifecycleScope.launch(Dispatchers.IO) {
            // Pass DISABLED to clear the assignment
            DbAdapterProductionCenters.addPrinterProfileToProductionCenter(PrintDevice.DISABLED, zoneId, -1L)

            withContext(Dispatchers.Main) {
                UIToolkit.showDialog(
                    requireActivity(),
                    DialogType.SUCCESS,
                    getString(R.string.success),
                    getString(R.string.profile_removed_from_zone, zoneName)
                )
                // Reloading rebuilds the zone summaries, so the cleared zone now shows as
                // unassigned.
                loadZonesAndProfiles()
            }
        }
    }

    private fun applyProfileToZone(profile: PrinterProfile, zoneId: Int, zoneName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Pass the printerType and profile.id to the updated method
            DbAdapterProductionCenters.addPrinterProfileToProductionCenter(profile.printerType, zoneId, profile.id)

            withContext(Dispatchers.Main) {
                val message = getString(R.string.profile_assigned_to_zone, profile.name, zoneName)
                UIToolkit.showDialog(
                    requireActivity(),
                    DialogType.SUCCESS,
                    getString(R.string.success),
                    message
                )
                // Reloading makes the zone summary show the new printer and profile name.
                loadZonesAndProfiles()
            }
        }
    }

    /**
     * Holds the most recent manage-profiles dialog, replaced on each open. deleteProfile dismisses
     * it after a successful delete, because its list would still show the removed profile.
     */
    private var profilesDialog: Dialog? = null

    private fun showManageProfilesDialog(profiles: List<PrinterProfile>) {
        // With no profiles, a short toast appears and no dialog is built.
        if (profiles.isEmpty()) {
            Toast.makeText(context, R.string.no_profiles_found, Toast.LENGTH_SHORT).show()
            return
        }

        val context = requireContext()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_manage_profiles, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.profilesRecyclerView)
        val emptyState = view.findViewById<View>(R.id.emptyState)
        val closeButton = view.findViewById<Button>(R.id.closeButton)

        if (profiles.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyState.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyState.visibility = View.GONE
            recyclerView.layoutManager = LinearLayoutManager(context)
            // A row tap opens an options list, and the row's options control opens a popup
            // anchored on that view. Both lead to the same two actions: details and delete
            // confirmation.
            recyclerView.adapter = ManageProfilesAdapter(
                profiles,
                onProfileClicked = { profile -> showProfileOptionsDialog(profile) },
                onProfileOptionsClicked = { anchor, profile -> showProfileOptionsPopup(anchor, profile) }
            )
        }

        // The close button dismisses this dialog itself, and the dialog is kept in the field so a
        // later deletion can close it too.
        profilesDialog = Dialog(context).apply {
            setContentView(view)
            closeButton.setOnClickListener { dismiss() }

            // Set transparent background
            setOnShowListener {
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }

        profilesDialog?.show()
    }

    private fun showProfileOptionsPopup(anchorView: View, profile: PrinterProfile) {
        val popup = PopupMenu(anchorView.context, anchorView)
        popup.menuInflater.inflate(R.menu.menu_profile_options, popup.menu)

        // Every branch returns true, so the click is consumed even for an item id not handled
        // here.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_view_details -> {
                    showProfileDetails(profile)
                    true
                }
                R.id.action_delete -> {
                    confirmDeleteProfile(profile)
                    true
                }
                else -> true
            }
        }

        popup.show()
    }

    private fun showProfileOptionsDialog(profile: PrinterProfile) {
        val options = arrayOf(
            getString(R.string.view_profile_details),
            getString(R.string.delete_profile)
        )

        AlertDialog.Builder(requireContext())
            .setTitle(profile.name)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> showProfileDetails(profile)
                    1 -> confirmDeleteProfile(profile)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showProfileDetails(profile: PrinterProfile) {
        // Builds one line per setting, each ending in a newline, then adds connection lines that
        // depend on the printer type.
        val details = buildString {
            append(getString(R.string.profile_name_label, profile.name))
            append("\n")
            append(getString(R.string.printer_type_label, profile.printerType.deviceName))
            append("\n")
            append(getString(R.string.chars_per_line_label, profile.config.charsPerLine))
            append("\n")
            append(getString(R.string.qr_pixel_size_label, profile.config.qrPixel))
            append("\n")
            // Unlike the lines above, which use format strings, these labels are joined with a
            // literal ": ".
            append(getString(R.string.pref_title_escpos_qr_method) + ": " + profile.config.qrCodeMethod.displayName)
            append("\n")
            append(getString(R.string.paper_cut_label, if (profile.config.shouldCutPaper) getString(R.string.yes) else getString(R.string.no)))
            append("\n")
            append(getString(R.string.pref_print_linesbeforecut) + ": "+ profile.config.linesBeforeCut)
            append("\n")
            when (profile.printerType) {
                PrintDevice.USB -> {
                    // A missing address shows the "not set" text instead of null.
                    append(getString(R.string.address) + ": " + (profile.config.usbConfig?.usbAddress ?: getString(R.string.not_set)))
                    append("\n")
                }
                PrintDevice.Bluetooth -> {
                    append(getString(R.string.bt_address) + ": " + (profile.config.deviceAddress ?: getString(R.string.not_set)))
                    append("\n")
                }
                PrintDevice.Wifi -> {
                    append(getString(R.string.ip_address) + ": " + (profile.config.wifiAddress ?: getString(R.string.not_set)))
                    append("\n")
                }
                PrintDevice.SERIAL -> {
                    profile.config.serialConfig?.let {
                        // The port is shown one-based after the prefix; for example, port 0
                        // appears as the prefix followed by 1.
                        append(getString(R.string.pref_SerialPort) + ": "+ it.prefix + (it.port+1))
                        append("\n")
                        // These serial lines join label and value with ":" and no space.
                        append(getString(R.string.pref_print_baud) + ":"+ it.baudRate)
                        append("\n")
                        append(getString(R.string.pref_print_databits) + ":"+ it.dataBits)
                        append("\n")
                        append(getString(R.string.pref_print_stopbits) + ":"+ it.stopBits)
                        append("\n")
                    }
                }
                else -> {}
            }
        }

        // The details appear in an INFO dialog titled with the profile name.
        UIToolkit.showDialog(
            requireActivity(),
            DialogType.INFO,
            profile.name,
            details
        )
    }

    private fun confirmDeleteProfile(profile: PrinterProfile) {
        UIToolkit.showDialog(
            requireActivity(),
            DialogType.QUESTION,
            getString(R.string.delete_profile),
            getString(R.string.confirm_delete_profile, profile.name),
            getString(R.string.delete),
            getString(R.string.cancel),
            listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    deleteProfile(profile)
                }
            }
        )
    }

    private fun deleteProfile(profile: PrinterProfile) {
        lifecycleScope.launch(Dispatchers.IO) {
            // delete returns a row count; any value above zero counts as success, and zero leads
            // to the error toast.
            val deleted = DbAdapterPrinterProfiles.delete(profile.id) > 0

            withContext(Dispatchers.Main) {
                if (deleted) {
                    Toast.makeText(context, R.string.profile_deleted, Toast.LENGTH_SHORT).show()
                    // Closes the stale list dialog before reloading; the reload also refreshes the
                    // profile list that the listeners capture.
                    profilesDialog?.dismiss()
                    loadZonesAndProfiles() // Refresh the main list
                } else {
                    Toast.makeText(context, R.string.error_deleting_profile, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/*
 * Settings screen for an external customer display. It loads the preference XML, binds the
 * preference fields, and shows or hides them to match the selected display model. Change listeners
 * keep titles and summaries in step with the values being saved. It also handles the screen logo:
 * it launches an image picker and, in onImagePicked, stores a GIF as raw bytes or a decoded and
 * resized bitmap as PNG. It then refreshes the preview and the display. The nullable fields are
 * the shared state, so they must be bound before any listener or visibility update uses them.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.text.InputType
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.tickets.ImageViewPreference
import pt.dorririx.zsposmobile.activities.settings.tickets.setInteractionsInterface
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel
import pt.dorririx.zsposmobile.integrations.display.LCDWriter
import pt.dorririx.zsposmobile.tools.isGif

/**
 * Fragment whose only state is the eight nullable preference references bound from the XML layout.
 */
class ScreenSettingsFragment : AbstractSettingsFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The XML must be inflated first, since every findPreference call in
        // bindPreferencesFromLayout searches this hierarchy and returns null before it exists.
        setPreferencesFromResource(R.xml.settings_screen, rootKey)
        bindPreferencesFromLayout()
    }

    /**
     * These fields stay null until bindPreferencesFromLayout runs, and remain null for any key
     * absent from the XML. Every use goes through ?., so a missing preference is just skipped.
     */
    private var prefMaxChars: EditTextPreference? = null
    private var prefPortPrefix: EditTextPreference? = null
    private var prefScreenPort: Preference? = null
    private var prefCmd0: Preference? = null
    private var prefCmd1: Preference? = null
    private var prefCmd2: Preference? = null
    private var prefCmd3: Preference? = null
    private var logoScreenPref: ImageViewPreference? = null

    private fun bindPreferencesFromLayout() {
        // Initialize Preference references and configure SharedPreferences-driven UI

        prefPortPrefix = findPreference<EditTextPreference>("prefScreenSerialPrefix")
        prefScreenPort = findPreference<Preference>("prefScreenPort")
        prefCmd0 = findPreference<Preference>("pref_screenCMD0")
        prefCmd1 = findPreference<Preference>("pref_screenCMD1")
        prefCmd2 = findPreference<Preference>("pref_screenCMD2")
        prefCmd3 = findPreference<Preference>("pref_screenCMD3")
        prefMaxChars = findPreference<EditTextPreference>("prefVFDMaxCharsLine")
        logoScreenPref = findPreference(getString(R.string.pref_key_selected_logo_screen))

        // Visibility is set from the stored model before any listener is attached, so the screen
        // opens matching the saved model. A missing value falls back to Off.
        val initialScreenModelCode = prefs.getString("prefScreenModel", ExternalDisplayModel.Off.modelCode)
        updatePreferencesVisibility(ExternalDisplayModel.fromCode(initialScreenModelCode ?: ExternalDisplayModel.Off.modelCode))
        // Port prefix summary and listener
        run {
            // Default shown in the summary when no prefix has been stored yet.
            val SERIAL_PREFIX_DEFAULT = "/dev/tty"
            val current = prefs.getString("prefScreenSerialPrefix", SERIAL_PREFIX_DEFAULT) ?: SERIAL_PREFIX_DEFAULT
            prefPortPrefix?.setSummary(getString(R.string.pref_serial_prefix_summary, current))
            // The listener runs before the new value is persisted, so the summary is built from
            // newValue rather than read back from prefs. Returning true lets the change be saved.
            prefPortPrefix?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { pref, newValue ->
                val displayNew = newValue?.toString() ?: ""
                prefPortPrefix?.setSummary(getString(R.string.pref_serial_prefix_summary, displayNew))
                true
            }
        }

        // Despite its local name, this is the display-model list bound to the screen model key.
        val printer = findPreference<ListPreference>(getString(R.string.pref_key_screen_model))

        // A model change resets the max-characters preference to that model's defaultCharsPerLine,
        // overwriting any value the user typed earlier. It also updates the visible set and the
        // summary.
        printer?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { pref, newValue ->
            val code = newValue?.toString() ?: ""
            val newModel = ExternalDisplayModel.fromCode(code)
            updatePreferencesVisibility(newModel)
            val charPerLine = newModel.defaultCharsPerLine.toString()
            prefMaxChars?.text = charPerLine // Adjust maxCharsPerLine

            prefMaxChars?.title = getString(R.string.pref_print_maxcharslines) + ": " + charPerLine

            // findIndexOfValue returns -1 for a code not in the list, and getOrNull then yields
            // null. The summary line therefore ends with an empty string instead of throwing.
            val idx = printer.findIndexOfValue(code)
            val displayNew = printer.entries.getOrNull(idx) ?: ""
            printer.summary = getString(R.string.pref_screenmodel_summary) + "\n" + displayNew
            true
        }

        if (printer != null) {
            // Initial summary built from the currently selected entry, matching the format the
            // change listener uses.
            printer.summary = getString(R.string.pref_screenmodel_summary) + "\n" + printer.entry
        }
        // Initialize Port Number preference summary and listener
        run {
            // Port summary defaults to "0" when nothing is stored, and the listener uses the same
            // fallback for a null value.
            val current = prefs.getString("prefScreenPort", "0") ?: "0"
            prefScreenPort?.summary = getString(R.string.pref_screen_port_summary) + ": " + current
            prefScreenPort?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { pref, newValue ->
                val displayNew = newValue?.toString() ?: "0"
                prefScreenPort?.summary = getString(R.string.pref_screen_port_summary) + ": " + displayNew
                true
            }
        }
        // "20" is the fallback shown in the title when no line width has been stored.
        val chars = prefs.getString("prefVFDMaxCharsLine", "20")
        prefMaxChars?.title = getString(R.string.pref_print_maxcharslines) + ": " + chars
        // Non-numeric or non-positive input is rejected: "abc" or "0" become 0, the listener
        // returns false and nothing is saved. "32" updates the title and is accepted.
        prefMaxChars?.setOnPreferenceChangeListener { preference, newValue ->
            val value = newValue?.toString()?.toIntOrNull() ?: 0
            if (value > 0) {
                prefMaxChars?.title = getString(R.string.pref_print_maxcharslines) + ": " + newValue
                prefMaxChars?.text = newValue.toString()
            }
            return@setOnPreferenceChangeListener value > 0
        }
        // The numeric keyboard has no signed flag, so a minus sign cannot be typed in the dialog.
        prefMaxChars?.setOnBindEditTextListener { it.inputType = InputType.TYPE_CLASS_NUMBER }

        // Tapping the logo preference starts the picker for Logo.Screen, and the result comes back
        // through onImagePicked.
        logoScreenPref?.setInteractionsInterface(Logo.Screen) { pickImageFor(it) }
    }

    // Handle result from image picker for a given logo (Screen)
    override fun onImagePicked(position: Logo, resultCode: Int, data: Intent?) {
        val fileDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // A cancelled pick, or a result without a data URI, returns without any message.
        if (resultCode != Activity.RESULT_OK) return
        val selectedImageUri = data?.data ?: return
        try {
            val input: InputStream? = requireActivity().contentResolver.openInputStream(selectedImageUri)
            val ctx = requireContext()
            // GIF bytes are copied unchanged, because decoding through BitmapFactory would keep
            // only the first frame. If input is null, an empty file is written.
            if (selectedImageUri.isGif(ctx)) {
                // Save raw bytes for GIF
                val file = File(fileDir, position.fileRef)
                file.delete()
                try {
                    FileOutputStream(file).use { out ->
                        val bytes = input?.readBytes() ?: ByteArray(0)
                        out.write(bytes)
                    }
                } catch (e: Exception) {
                    // A failed write is logged and reported. The preview and display are still reloaded.
                    e.printStackTrace()
                    Toast.makeText(activity, getString(R.string.error) + " " + e.localizedMessage, Toast.LENGTH_LONG).show()
                }
                input?.close()
                // Reload preference view
                reloadLogo(position)
            } else {
                // Decode bitmap and resize if needed
                val decodedBitmap: Bitmap? = BitmapFactory.decodeStream(input)
                // The stream is closed right after decoding, because the rest of the work happens
                // later in the size dialog's callback.
                input?.close()
                // decodeStream returns null for data it cannot decode, such as a non-image file.
                if (decodedBitmap == null) {
                    Toast.makeText(activity, getString(R.string.invalid_bitmap), Toast.LENGTH_LONG).show();
                    return
                }
                val originalSize = UIToolkit.Size(decodedBitmap.width,  decodedBitmap.height);
                // The dialog receives the decoded size and a 384 x 384 bound, and passes the
                // chosen size s to the callback. Exceptions thrown inside that callback are not
                // caught by the outer try.
                val sizeMax = UIToolkit.Size(384, 384);
                UIToolkit.showImageSizePickerDialog(context,sizeMax,originalSize ){ s ->
                    val finalBitmap: Bitmap?
                    try {
                        // A resize failure shows a toast and abandons the save, leaving any
                        // earlier logo file untouched.
                        finalBitmap = UIToolkit.resizeBitmap(decodedBitmap, s.width, s.height)
                    }
                    catch (ex: Exception){
                        Toast.makeText(activity,getString(R.string.invalid_bitmap) + " " + ex.localizedMessage, Toast.LENGTH_LONG).show();
                        return@showImageSizePickerDialog
                    }
                    if (finalBitmap == null) {
                        Toast.makeText(activity, getString(R.string.invalid_bitmap), Toast.LENGTH_LONG).show();
                        return@showImageSizePickerDialog
                    }
                    // Save resized image to the logo's file reference
                    val file = File(fileDir, position.fileRef)
                    // The resized image replaces the file at fileRef. PNG is lossless, so the
                    // quality value 100 has no effect on the output.
                    file.delete()
                    try {
                        FileOutputStream(file).use { out ->
                            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(activity, getString(R.string.error) + " " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                    // Save original image to the logo's originalFileRef
                    val originalFile = File(fileDir, position.originalFileRef)
                    // The unresized decoded image is kept separately at originalFileRef. A failure
                    // here is only logged, and the preview is still reloaded.
                    originalFile.delete()
                    try {
                        FileOutputStream(originalFile).use { out ->
                            decodedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Reload preference view
                    reloadLogo(position)
                }
            }
        } catch (e: Exception) {
            // This catches failures that happen before the dialog, for example openInputStream
            // throwing for an inaccessible URI.
            e.printStackTrace()
            Toast.makeText(activity, getString(R.string.error )+ " " + e.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }

    // Re-load the logo preview and refresh the external display after a logo change
    private fun reloadLogo(position: Logo) {
        // Only the Screen logo has a preview to reload. The display is cleared for any logo.
        if (position == Logo.Screen) {
            logoScreenPref?.loadBitmapFromStorage()
        }
        // This cast requires the fragment to be attached, because a null activity makes it throw.
        val activity = activity as FragmentActivity
        LCDWriter.clearLCD(activity)
        val currentCode = prefs.getString("prefScreenModel", ExternalDisplayModel.Off.modelCode)
        // Models that use the Android API also need the secondary presentation to reload its logo.
        // A null view model is skipped.
        val isAndroid = ExternalDisplayModel.fromCode(currentCode ?: ExternalDisplayModel.Off.modelCode).usesAndroidAPI()
        if (isAndroid) {
            Global.getSecondaryPresentationViewModel()?.reloadLogo()
        }
    }

    // Open image picker for the given logo
    private fun pickImageFor(position: Logo) {
        try {
            // The request code is the logo's position value, which lets the result be mapped back
            // to the same logo.
            val intent = Intent("android.intent.action.PICK")
            intent.setType("image/*")
            startActivityForResult(intent, position.position)
        } catch (e: Exception) {
            // Failures such as no app handling the pick intent are shown in an error dialog
            // instead of crashing.
            UIToolkit.showErrorDialog(requireActivity(), message = R.string.ErrorGallery)
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set on each resume, so it is correct again when returning to this screen.
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title = getString(R.string.pref_Screen)
    }

    /**
     * Each branch sets all eight flags, so nothing from the previous model's layout carries over.
     * Prefix and command preferences appear only for GenericEPSON. The port appears for
     * GenericEPSON and Sam4sSAP4800. The logo appears for IminFalcon1, ElandaA100 and
     * SUNMI_D3_MINI.
     */
    private fun updatePreferencesVisibility(model: ExternalDisplayModel) {
        when (model) {
            ExternalDisplayModel.Off -> {
                prefPortPrefix?.isVisible = false
                prefScreenPort?.isVisible = false
                prefCmd0?.isVisible = false
                prefCmd1?.isVisible = false
                prefCmd2?.isVisible = false
                prefCmd3?.isVisible = false
                prefMaxChars?.isVisible = false
                logoScreenPref?.isVisible = false

            }

            ExternalDisplayModel.GenericEPSON -> {
                prefPortPrefix?.isVisible = true
                prefScreenPort?.isVisible = true
                prefCmd0?.isVisible = true
                prefCmd1?.isVisible = true
                prefCmd2?.isVisible = true
                prefCmd3?.isVisible = true
                prefMaxChars?.isVisible = true
                logoScreenPref?.isVisible = false
            }

            ExternalDisplayModel.SunmiT1Mini -> {
                prefPortPrefix?.isVisible = false
                prefScreenPort?.isVisible = false
                prefCmd0?.isVisible = false
                prefCmd1?.isVisible = false
                prefCmd2?.isVisible = false
                prefCmd3?.isVisible = false
                prefMaxChars?.isVisible = false
                logoScreenPref?.isVisible = false
            }
            ExternalDisplayModel.Sam4sSAP4800 -> {
                prefPortPrefix?.isVisible = false
                prefScreenPort?.isVisible = true
                prefCmd0?.isVisible = false
                prefCmd1?.isVisible = false
                prefCmd2?.isVisible = false
                prefCmd3?.isVisible = false
                prefMaxChars?.isVisible = true
                logoScreenPref?.isVisible = false
            }
            ExternalDisplayModel.IminFalcon1, ExternalDisplayModel.ElandaA100 -> {
                prefPortPrefix?.isVisible = false
                prefScreenPort?.isVisible = false
                prefCmd0?.isVisible = false
                prefCmd1?.isVisible = false
                prefCmd2?.isVisible = false
                prefCmd3?.isVisible = false
                prefMaxChars?.isVisible = true
                logoScreenPref?.isVisible = true
            }
            ExternalDisplayModel.SUNMI_D3_MINI -> {
                prefPortPrefix?.isVisible = false
                prefScreenPort?.isVisible = false
                prefCmd0?.isVisible = false
                prefCmd1?.isVisible = false
                prefCmd2?.isVisible = false
                prefCmd3?.isVisible = false
                prefMaxChars?.isVisible = true
                logoScreenPref?.isVisible = true
            }
            ExternalDisplayModel.SUNMI_D3_MINI_LCD -> {
                prefPortPrefix?.isVisible = false
                prefScreenPort?.isVisible = false
                prefCmd0?.isVisible = false
                prefCmd1?.isVisible = false
                prefCmd2?.isVisible = false
                prefCmd3?.isVisible = false
                prefMaxChars?.isVisible = false
                logoScreenPref?.isVisible = false
            }
        }
    }

}

/*
 * Builds the ticket settings screen. After inflating its preference XML, it wires up the
 * print-test actions, the header and footer logo slots, and four text fields whose values come
 * from the current store's settings list. Each text field shows the first stored setting that
 * matches its configuration code. On change, it hands a new timestamped StoreSetting with the
 * store code to DbAdapterStore.insertStoreSettingToSync. Logo selection goes through pickImageFor,
 * which launches a gallery pick, and then onImagePicked, which decodes the result, asks for a
 * size, writes the resized and original images under the app's external Pictures directory and
 * refreshes the matching preview. performPrintTest reads the resized file back to print it.
 */
package pt.dorririx.zsposmobile.activities.settings.tickets

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import java.io.FileOutputStream
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.printer.PrintImageTest
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.writePngReplacing

class TicketSettingsFragment : AbstractSettingsFragment() {

    /**
     * Inflates the ticket preference hierarchy first, because every findPreference call in
     * bindPreferencesFromLayout needs it loaded.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_ticket, rootKey)
        bindPreferencesFromLayout()
    }

    override fun onResume() {
        super.onResume()
        // Sets the activity's settings toolbar title each time the fragment resumes; if there is
        // no activity or no toolbar, nothing happens.
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title = getString(R.string.ticketPreferences)
    }

    private fun bindPreferencesFromLayout() {
        // Each click listener returns true to mark the click as handled.
        findPreference<Preference>("prefPrintTestTaloes")?.setOnPreferenceClickListener {
            printTest()
            true
        }

        // Logos (Header / Footer)
        logoHeaderPref = findPreference<ImageViewPreference>(getString(R.string.pref_key_selected_logo_header))
        // The callback passes the slot back, so pickImageFor knows which logo the picked image
        // belongs to; if the preference is missing, that slot gets no picker.
        logoHeaderPref?.let { it.setInteractionsInterface(Logo.Header) { lo -> this.pickImageFor(lo) } }

        logoFooterPref = findPreference<ImageViewPreference>(getString(R.string.pref_key_selected_logo_footer))
        logoFooterPref?.let { it.setInteractionsInterface(Logo.Footer) { lo -> this.pickImageFor(lo) } }

        val headerPrintTest = findPreference<Preference>(getString(R.string.pref_key_header_print_test))
        val footerPrintTest = findPreference<Preference>(getString(R.string.pref_key_footer_print_test))

        headerPrintTest?.setOnPreferenceClickListener {
            performPrintTest(Logo.Header)
            true
        }
        footerPrintTest?.setOnPreferenceClickListener {
            performPrintTest(Logo.Footer)
            true
        }

        // Referências à loja
        val loja = DbAdapterStore.store
        val settings = loja?.storeSettings
        // Without a loaded store, every field shows empty text and changes are sent with store
        // code 0.
        val lojaCode = loja?.codigo ?: 0

        // Shows the first setting whose idconfig matches the title code, or empty text when none
        // exists; the three fields below follow the same pattern with their own codes.
        findPreference<EditTextPreference>("ticketPrefTitle")?.let { pref ->
            pref.text =
                settings?.find { it.idconfig == StoreConfiguration.TITULO.code }?.valor ?: ""
            // Each change builds a fresh StoreSetting stamped with the current server-format time
            // and returns true, so the preference also keeps the new text.
            pref.setOnPreferenceChangeListener { _, newValue ->
                DbAdapterStore.insertStoreSettingToSync(Store.StoreSetting().apply {
                    idconfig = StoreConfiguration.TITULO.code
                    valor = newValue as String
                    idloja = lojaCode
                    lastupdate = TimeTools.currentDateTimeServerFormat()
                })
                true
            }
        }

        findPreference<EditTextPreference>("ticketPrefHeader")?.let { pref ->
            pref.text =
                settings?.find { it.idconfig == StoreConfiguration.CABECALHO.code }?.valor ?: ""
            pref.setOnPreferenceChangeListener { _, newValue ->
                DbAdapterStore.insertStoreSettingToSync(
                    Store.StoreSetting().apply {
                        idconfig = StoreConfiguration.CABECALHO.code
                        valor = newValue as String
                        idloja = lojaCode
                        lastupdate = TimeTools.currentDateTimeServerFormat()
                    }
                )
                true
            }
        }

        findPreference<EditTextPreference>("ticketPrefFooter")?.let { pref ->
            pref.text =
                settings?.find { it.idconfig == StoreConfiguration.RODAPE.code }?.valor ?: ""
            pref.setOnPreferenceChangeListener { _, newValue ->
                DbAdapterStore.insertStoreSettingToSync(Store.StoreSetting().apply {
                    idconfig = StoreConfiguration.RODAPE.code
                    valor = newValue as String
                    idloja = lojaCode
                    lastupdate = TimeTools.currentDateTimeServerFormat()
                })
                true
            }
        }
        // Same pattern for the fuel footer code.
        findPreference<EditTextPreference>("ticketPrefFuelFooter")?.let { pref ->
            pref.text =
                settings?.find { it.idconfig == StoreConfiguration.RODAPE_COMBUSTIVEIS.code }?.valor
                    ?: ""
            pref.setOnPreferenceChangeListener { _, newValue ->
                DbAdapterStore.insertStoreSettingToSync(Store.StoreSetting().apply {
                    idconfig = StoreConfiguration.RODAPE_COMBUSTIVEIS.code
                    valor = newValue as String
                    idloja = lojaCode
                    lastupdate = TimeTools.currentDateTimeServerFormat()
                })
                true
            }
        }
    }

    // Guarda as preferências para atualização posterior
    private var logoHeaderPref: ImageViewPreference? = null
    /**
     * Both are kept as fields so onImagePicked can reload the preview of the slot that received a
     * new image; each stays null until bindPreferencesFromLayout runs, or for good if its key is
     * missing.
     */
    private var logoFooterPref: ImageViewPreference? = null

    /**
     * Reads the saved resized logo for the slot from the app's external Pictures directory and
     * prints it. If the file is absent or cannot be decoded, decodeFile yields null and the method
     * returns with no feedback. The cast requires the host activity to be a MainSettingsActivity.
     */
    private fun performPrintTest(logo: Logo) {
        // Load bitmap from external storage for testing
        val dir = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val f = File(dir, logo.fileRef)
        val bmp = BitmapFactory.decodeFile(f.path) ?: return
        val printer = PrintImageTest(requireContext(), context, bmp)
        printer.startPrint(activity as MainSettingsActivity, true, true, false, true, false, null)
    }



    // ---------------- Image picking (callback from hosting Activity) ----------------

    private fun pickImageFor(position: Logo) {
        try {
            val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
            // The slot's position doubles as the request code, so the result can be tied back to a
            // Logo; if no app handles ACTION_PICK, the thrown exception shows an error dialog
            // instead.
            startActivityForResult(intent, position.position)
        } catch (e: Exception) {
            UIToolkit.showErrorDialog(requireActivity(), message = R.string.ErrorGallery)
            e.printStackTrace()
        }
    }

    override fun onImagePicked(position: Logo, resultCode: Int, data: Intent?) {
        val dir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Cancelled or empty results are ignored silently.
        if (resultCode != android.app.Activity.RESULT_OK || data == null) return

        val uri = data.data ?: return
        try {
            val input = requireActivity().contentResolver.openInputStream(uri)
            // A stream that does not decode as an image yields a null bitmap, which the toast
            // below reports.
            val bitmap = BitmapFactory.decodeStream(input)
            input?.close()
            if (bitmap == null) {
                Toast.makeText(activity, getString(R.string.invalid_bitmap), Toast.LENGTH_LONG).show()
                return
            }

            val current = UIToolkit.Size(bitmap.width, bitmap.height)
            val target = UIToolkit.Size(DEFAULT_WIDTH, DEFAULT_HEIGHT)

            // The dialog gets the picked image's real size and the 384 by 384 default as its
            // target; the size the user chooses arrives in the callback.
            UIToolkit.showImageSizePickerDialog(context, target, current) { size ->
                val resized = try {
                    UIToolkit.resizeBitmap(bitmap, size.width, size.height)
                } catch (e: Exception) {
                    Toast.makeText(activity, getString(R.string.invalid_bitmap) + " " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    return@showImageSizePickerDialog
                }
                if (resized == null) {
                    Toast.makeText(activity, getString(R.string.invalid_bitmap), Toast.LENGTH_LONG).show()
                } else {
                    // Save resized and original to external storage
                    val fileName = position.fileRef
                    // The new logo is written to a temporary file and replaces the old file only
                    // once written. A write error keeps the old logo, is shown to the user and does
                    // not stop the original copy from being written.
                    try {
                        resized.writePngReplacing(File(dir, fileName))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(activity, getString(R.string.error) + " " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }

                    val fileNameOriginal = position.originalFileRef
                    // The full-size copy is deleted first and then rewritten as PNG; a failure
                    // here is only logged, so the preview still refreshes even when no original
                    // was saved.
                    val fileOriginal = File(dir, fileNameOriginal).apply { delete() }
                    try {
                        FileOutputStream(fileOriginal).use { out ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Refresh preview in the correct slot
                    when (position) {
                        Logo.Header -> logoHeaderPref?.loadBitmapFromStorage()
                        Logo.Footer -> logoFooterPref?.loadBitmapFromStorage()
                        Logo.Screen -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures opening or reading the picked image end up here and are shown in a toast.
            Toast.makeText(activity, getString(R.string.error) + " " + e.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Default target width and height offered in the logo size picker.
     */
    companion object {
        const val DEFAULT_WIDTH = 384
        const val DEFAULT_HEIGHT = 384
    }
}

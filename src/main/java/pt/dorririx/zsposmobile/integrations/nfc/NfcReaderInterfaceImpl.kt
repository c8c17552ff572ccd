/*
 * Reads the chosen NFC reader from shared preferences and routes start, pause and stop to that
 * backend: vendor readers or Android's built-in NfcAdapter reader mode. Each read result is posted
 * to the activity's lifecycleScope with launchWhenResumed, so callback and toast work waits until
 * the activity is resumed. A non-empty value goes to NfcReaderCallback.onTagRead, and an error
 * message is shown as a short Toast. The nfcAdapter field is shared by all three methods on the
 * built-in path. Each method reads the preference again, so stop acts on whichever reader is
 * selected when it is called.
 */
package pt.dorririx.zsposmobile.integrations.nfc

import android.content.Context
import android.nfc.NfcAdapter
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.ingenico.dx8000.IngenicoDX8000Helper
import pt.dorririx.zsposmobile.integrations.nfc.castles.CastlesNFCReader
import pt.dorririx.zsposmobile.integrations.nfc.pax.PaxCardReader
import pt.dorririx.zsposmobile.integrations.nfc.sunmi.SunmiP3CardReader
import pt.dorririx.zsposmobile.integrations.solralio.SolralioListener
import pt.dorririx.zsposmobile.integrations.solralio.SolralioSdkController
import pt.dorririx.zsposmobile.tools.playOKSound

class NfcReaderInterfaceImpl : NfcReaderInterface {
    /**
     * Set only on the built-in reader path by startReader and pauseReader, and cleared by
     * stopReader; it stays null while a vendor reader is selected.
     */
    private var nfcAdapter: NfcAdapter? = null

    /**
     * Returns the selected reader and the default reader; callers compare the two to detect the
     * built-in path.
     */
    private fun getCurrentReader(context: Context): Pair<String, String> {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val defaultReader =
            context.resources.getString(R.string.pref_default_nfc_reader)

        var reader =
            prefs.getString(context.resources.getString(R.string.pref_key_NFCReader), defaultReader)
        // A missing or empty stored value falls back to the default, which also gives the non-null
        // String the Pair needs.
        if (reader.isNullOrEmpty()) {
            reader = defaultReader
        }

        return Pair(reader, defaultReader)
    }

    /**
     * Picks a backend by comparing the reader type with each reader string in turn; a type that
     * matches none of them starts nothing.
     */
    override fun startReader(context: FragmentActivity, callback: NfcReaderCallback) {
        val (readerType, defaultReader) = getCurrentReader(context)

        if (readerType == context.resources.getString(R.string.pref_pax_nfc_reader)) {
            PaxCardReader.startReader { success, uid, error ->
                context.lifecycleScope.launchWhenResumed {
                    // A success with an empty uid and a null error is dropped with no message; a
                    // failure with a null error is silent too.
                    if (success && !uid.isNullOrEmpty()) {
                        callback.onTagRead(uid)
                    } else {
                        error?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                    }
                }
            }
        } else if (readerType == context.resources.getString(R.string.pref_castles_nfc_reader)) {
            CastlesNFCReader.startReader(context.lifecycleScope) { success, s, error ->
                context.lifecycleScope.launchWhenResumed {
                    if (success && !s.isNullOrEmpty()) {
                        // The Castles and Ingenico paths play the OK sound before handing on the
                        // value; the Pax and Sunmi paths do not.
                        playOKSound(context)
                        callback.onTagRead(s)
                    } else {
                        error?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                    }
                }
            }
        } else if (readerType == context.resources.getString(R.string.pref_ingenico_dx800_nfc_reader)) {
            IngenicoDX8000Helper.me().readNFC(context) { success, s, error ->
                context.lifecycleScope.launchWhenResumed {
                    if (success && !s.isNullOrEmpty()) {
                        playOKSound(context)
                        callback.onTagRead(s)
                    } else {
                        error?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                    }
                }
            }
        } else if (readerType == context.resources.getString(R.string.pref_nfc_sunmi_p3)) {
            SunmiP3CardReader.startReader(context.lifecycleScope) { success, s, error ->
                context.lifecycleScope.launchWhenResumed {
                    if (success && !s.isNullOrEmpty()) {
                        callback.onTagRead(s)
                    } else {
                        error?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                    }
                }
            }
        } else if (readerType == context.resources.getString(R.string.pref_nfc_solralio)) {
            // The Solralio reference JSON is handed on as the tag value. An empty result is
            // dropped without a message.
            SolralioSdkController.readCard(context, object : SolralioListener {
                override fun onTransactionCompleted(solralioReferenceJson: String?) {
                    context.lifecycleScope.launchWhenResumed {
                        if (!solralioReferenceJson.isNullOrEmpty()) {
                            playOKSound(context)
                            callback.onTagRead(solralioReferenceJson)
                        }
                    }
                }

                // A failure shows only the toast and never calls the callback.
                override fun onTransactionFailed(message: String, stringRes: Int) {
                    context.lifecycleScope.launchWhenResumed {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else if (readerType == defaultReader) {
            // The adapter is fetched again on each start; on a device without NFC it is null, so
            // the safe calls below do nothing and no error is reported.
            nfcAdapter = NfcAdapter.getDefaultAdapter(context)

            nfcAdapter?.enableReaderMode(
                context,
                { tag ->
                    val uid = tag?.let { it.getContent() }
                    // A tag with no readable content is ignored and reader mode stays on, so the
                    // next tag can still be read.
                    if (uid.isNullOrEmpty()) {
                        return@enableReaderMode
                    } else {
                        // Reader mode is disabled before the value is delivered, so one start
                        // yields at most one tag. The launch moves delivery off the NfcAdapter
                        // callback thread onto the lifecycle scope.
                        stopReader(context)
                        context.lifecycleScope.launchWhenResumed {
                            callback.onTagRead(uid)
                        }
                    }
                },
                NfcAdapter.FLAG_READER_NFC_A or
                        NfcAdapter.FLAG_READER_NFC_B or
                        NfcAdapter.FLAG_READER_NFC_F or
                        NfcAdapter.FLAG_READER_NFC_V or
                        NfcAdapter.FLAG_READER_NFC_BARCODE or
                        NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                null
            )
        }
    }

    /**
     * Only the built-in reader is paused. Reader mode stays on but tags are only logged, so they
     * no longer reach the callback. Returns true when this path ran and false for any vendor
     * reader, which is left running.
     */
    override fun pauseReader(context: FragmentActivity): Boolean {
        val (readerType, defaultReader) = getCurrentReader(context)

        if (readerType == defaultReader) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(context)

            nfcAdapter?.enableReaderMode(
                context,
                { tag ->
                    Logger.log(
                        "NFC",
                        "Tag Discovered ${tag?.let { it.getContent() }}"
                    )
                },
                NfcAdapter.FLAG_READER_NFC_A or
                        NfcAdapter.FLAG_READER_NFC_B or
                        NfcAdapter.FLAG_READER_NFC_F or
                        NfcAdapter.FLAG_READER_NFC_V or
                        NfcAdapter.FLAG_READER_NFC_BARCODE or
                        NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                null
            )
            return true
        }
        return false
    }

    override fun stopReader(context: FragmentActivity) {
        val (readerType, defaultReader) = getCurrentReader(context)

        // Disabling reader mode and clearing the field lets a later start fetch a fresh adapter.
        if (readerType == defaultReader) {
            nfcAdapter?.disableReaderMode(context)
            nfcAdapter = null
        } else if (readerType == context.resources.getString(R.string.pref_pax_nfc_reader)) {
            PaxCardReader.stopReader()
        } else if (readerType == context.resources.getString(R.string.pref_castles_nfc_reader)) {
            CastlesNFCReader.stopReader()
        } else if (readerType == context.resources.getString(R.string.pref_ingenico_dx800_nfc_reader)) {
            IngenicoDX8000Helper.me().stopNFC()
        } else if (readerType == context.resources.getString(R.string.pref_nfc_sunmi_p3)) {
            SunmiP3CardReader.stopReader()
        } else if (readerType == context.resources.getString(R.string.pref_nfc_solralio)) {
            SolralioSdkController.stopReader()
        }
    }
}

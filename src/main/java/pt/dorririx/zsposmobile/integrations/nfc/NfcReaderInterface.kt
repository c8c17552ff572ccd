/*
 * Declares the reader lifecycle: start with a callback, stop, and a pause that returns a Boolean,
 * each taking a FragmentActivity.
 */
package pt.dorririx.zsposmobile.integrations.nfc

import androidx.fragment.app.FragmentActivity

interface NfcReaderInterface {
    fun startReader(context: FragmentActivity, callback: NfcReaderCallback)
    fun stopReader(context: FragmentActivity)
    fun pauseReader(context: FragmentActivity): Boolean
}

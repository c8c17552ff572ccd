package pt.dorririx.zsposmobile.integrations.nfc

interface NfcReaderCallback {
    /**
     * Called only with a read that gave a value; empty or missing reads never reach it.
     */
    fun onTagRead(tag: String)
}

package pt.dorririx.zsposmobile.integrations.nfc

interface NfcReaderCallback {
    /**
     * The tag may be null, so implementations must handle a read with no value.
     */
    fun onTagRead(tag: String?)
}

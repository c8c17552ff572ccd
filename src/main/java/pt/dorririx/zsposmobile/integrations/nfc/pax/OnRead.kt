package pt.dorririx.zsposmobile.integrations.nfc.pax

/**
 * Receives one read outcome: a success flag, the value read or null, and a debug message.
 */
fun interface OnRead {
    fun onRead(ok: Boolean, value: String?, debug: String?)
}

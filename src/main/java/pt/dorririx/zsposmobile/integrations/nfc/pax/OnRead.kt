package pt.dorririx.zsposmobile.integrations.nfc.pax

interface OnRead {
    fun onRead(ok: Boolean, value: String?, debug: String?)
}

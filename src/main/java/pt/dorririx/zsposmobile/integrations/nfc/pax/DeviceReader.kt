package pt.dorririx.zsposmobile.integrations.nfc.pax

/**
 * Contract for a reader that is started with an OnRead callback and stopped without arguments.
 */
interface DeviceReader {
    fun startReader(callback: OnRead)
    fun stopReader()
}

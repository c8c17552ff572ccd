package pt.dorririx.zsposmobile.integrations.nfc.pax

import com.pax.dal.IPicc
import com.pax.dal.entity.EPiccType
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.tools.toHex

/**
 * The PAX terminal's contactless reader, one per reader type. Without the PAX device layer
 * (ZSPosMobile.dalPAX) open throws, which PaxCardReader logs.
 */
class PiccTester private constructor(private val type: EPiccType) {

    private var picc: IPicc? = null

    fun open() {
        val reader = ZSPosMobile.dalPAX?.getPicc(type)
            ?: throw IllegalStateException("PAX device layer not available")
        reader.open()
        picc = reader
    }

    /**
     * Reports a card's serial number in hex through callback; with no card in the field nothing is
     * reported, so the caller's polling loop just goes on.
     */
    fun detectAnyCardSerialNumber(callback: OnRead) {
        val serial = picc?.detectSerialInfo() ?: return
        if (serial.isEmpty()) return
        callback.onRead(true, serial.toHex(), null)
    }

    fun close() {
        picc?.close()
        picc = null
    }

    companion object {
        private val instances = mutableMapOf<EPiccType, PiccTester>()

        @Synchronized
        fun getInstance(type: EPiccType): PiccTester = instances.getOrPut(type) { PiccTester(type) }
    }
}

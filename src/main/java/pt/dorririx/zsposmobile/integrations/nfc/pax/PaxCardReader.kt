package pt.dorririx.zsposmobile.integrations.nfc.pax

import com.pax.dal.entity.EPiccType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * Reads card serial numbers on a PAX device on its own IO-dispatcher scope. startReader first runs
 * stopReader, which closes any open PiccTester and cancels the previous job. It then launches a
 * loop that opens the INTERNAL PiccTester and calls detectAnyCardSerialNumber with the callback
 * every 100 ms, so results reach the caller only through that method. An Exception or Error ends
 * the loop and is only logged, without notifying the callback. A cancellation at delay is an
 * Exception too, so stopping is logged the same way.
 */
object PaxCardReader: DeviceReader {
    private val scope = CoroutineScope(Dispatchers.IO)
    private var nfcReader: PiccTester? = null
    private var readJob: Job? = null

    override fun startReader(callback: OnRead) {
        stopReader()
        readJob = scope.launch {
            readSerialNumberFromNFC(callback)
        }
    }

    private suspend fun readSerialNumberFromNFC(callback: OnRead) {
        try {
            nfcReader = PiccTester.getInstance(EPiccType.INTERNAL)
            nfcReader?.open()
            while (true) {
                nfcReader?.detectAnyCardSerialNumber(callback)
                delay(100)
            }
        } catch (e: Exception) {
            Logger.w("PAX Exception ${e.localizedMessage}")
        } catch (e: Error) {
            Logger.w("PAX UnsatisfiedLinkError ${e.localizedMessage}")
        }
    }

    override fun stopReader() {
        try {
            nfcReader?.close()
        } catch (e: Exception) {
            Logger.w("PAX Exception ${e.localizedMessage}")
        } catch (e: Error) {
            Logger.w("PAX UnsatisfiedLinkError ${e.localizedMessage}")
        }
        readJob?.cancel()
        Logger.w("INTERRUPTING PAX CARD READER")
    }
}

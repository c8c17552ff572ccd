package pt.dorririx.zsposmobile.integrations.ingenico.dx8000

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.usdk.apiservice.aidl.UDeviceService
import com.usdk.apiservice.aidl.printer.UPrinter
import com.usdk.apiservice.aidl.rfreader.OnPassAndActiveListener
import com.usdk.apiservice.aidl.rfreader.URFReader
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.toHex

/**
 * Access to the Ingenico DX8000's USDK device service: binds it once and hands out its printer and
 * its contactless (NFC) card reader.
 */
class IngenicoDX8000Helper private constructor() {

    lateinit var printer: UPrinter
        private set

    private var rfReader: URFReader? = null

    private var bound = false
    private var connected = false
    private val pending = mutableListOf<() -> Unit>()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val device = UDeviceService.Stub.asInterface(service)
            val param = Bundle().apply { putString("rfDeviceName", RF_DEVICE_NAME) }
            rfReader = URFReader.Stub.asInterface(device?.getRFReader(param))
            UPrinter.Stub.asInterface(device?.printer)?.let { printer = it }
            connected = true
            val callbacks = synchronized(pending) { pending.toList().also { pending.clear() } }
            callbacks.forEach { it() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bound = false
            connected = false
        }
    }

    /**
     * onReady runs once the service is connected: at once if it already is. False when the service
     * is not on the device; onReady is then dropped.
     */
    private fun whenConnected(context: Context, onReady: () -> Unit): Boolean {
        if (bound && connected) {
            onReady()
            return true
        }
        synchronized(pending) { pending.add(onReady) }
        if (bound) return true
        val intent = Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE)
        bound = context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        if (!bound) {
            Logger.w(TAG, "USDK service not found")
            synchronized(pending) { pending.remove(onReady) }
        }
        return bound
    }

    /** onReady runs once the printer is available: at once if the service is already bound. */
    fun startPrinter(context: Context, onReady: () -> Unit) {
        whenConnected(context, onReady)
    }

    /**
     * Waits for a card on the reader. callback(success, card UID in hex, error message) is told
     * once: when a card is read, when the search fails or when there is no reader.
     */
    fun readNFC(context: Context, callback: (Boolean, String?, String?) -> Unit) {
        val found = whenConnected(context) {
            val reader = rfReader
            if (reader == null) {
                callback(false, null, "$TAG: NFC reader not available")
                return@whenConnected
            }
            try {
                reader.searchCard(object : OnPassAndActiveListener.Stub() {
                    override fun onActivate(responseData: ByteArray) {
                        callback(true, reader.getCardSerialNo(responseData).toHex(), null)
                    }

                    override fun onFail(error: Int) {
                        callback(false, null, "$TAG: card read failed ($error)")
                    }
                })
            } catch (e: Exception) {
                Logger.w(e)
                callback(false, null, "$TAG: ${e.message}")
            }
        }
        if (!found) callback(false, null, "$TAG: NFC reader not available")
    }

    /** Ends a search that readNFC started; its callback is then not told. */
    fun stopNFC() {
        try {
            rfReader?.stopSearch()
        } catch (e: Exception) {
            Logger.w(e)
        }
    }

    companion object {
        private const val TAG = "IngenicoDX8000Helper"
        private const val SERVICE_PACKAGE = "com.usdk.apiservice"
        private const val SERVICE_ACTION = "com.usdk.apiservice"
        private const val RF_DEVICE_NAME = "INNER"

        private val instance = IngenicoDX8000Helper()

        @JvmStatic
        fun me(): IngenicoDX8000Helper = instance
    }
}

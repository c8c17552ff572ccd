package pt.dorririx.zsposmobile.integrations.ingenico.dx8000

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.usdk.apiservice.aidl.printer.UPrinter
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * Access to the Ingenico DX8000's USDK device service: binds it once and hands out its printer.
 * The card (NFC) reader of that service is not available in this build, so readNFC answers with
 * a failure.
 */
class IngenicoDX8000Helper private constructor() {

    lateinit var printer: UPrinter
        private set

    private var bound = false
    private val pending = mutableListOf<() -> Unit>()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            printer = UPrinter.Stub.asInterface(service)
            val callbacks = synchronized(pending) { pending.toList().also { pending.clear() } }
            callbacks.forEach { it() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bound = false
        }
    }

    /** onReady runs once the printer is available: at once if the service is already bound. */
    fun startPrinter(context: Context, onReady: () -> Unit) {
        if (bound && ::printer.isInitialized) {
            onReady()
            return
        }
        synchronized(pending) { pending.add(onReady) }
        if (bound) return
        val intent = Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE)
        bound = context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        if (!bound) Logger.w(TAG, "USDK service not found")
    }

    /** callback(success, card UID, error message). */
    fun readNFC(context: Context, callback: (Boolean, String?, String?) -> Unit) {
        callback(false, null, "$TAG: NFC reader not available")
    }

    fun stopNFC() {}

    companion object {
        private const val TAG = "IngenicoDX8000Helper"
        private const val SERVICE_PACKAGE = "com.usdk.apiservice"
        private const val SERVICE_ACTION = "com.usdk.apiservice"

        private val instance = IngenicoDX8000Helper()

        @JvmStatic
        fun me(): IngenicoDX8000Helper = instance
    }
}

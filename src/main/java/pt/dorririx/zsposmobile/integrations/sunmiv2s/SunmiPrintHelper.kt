/*
 * Prints on the built-in printer of Sunmi devices through a bound service, with one shared
 * instance from getInstance holding the binder. bootUpPrinter binds using the application context.
 * The connection callback stores the service interface and initialises the printer, and
 * deInitSunmiPrinterService unbinds and clears it. Every print method goes through call, so
 * anything sent before the connection arrives, or after it is lost, is silently dropped. Text
 * style and alignment are written as raw ESC/POS commands. endTransaction resets them between
 * jobs.
 */
package pt.dorririx.zsposmobile.integrations.sunmiv2s

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.IBinder
import android.os.RemoteException
import java.nio.charset.Charset
import pt.dorririx.zsposmobile.helpers.Logger
import woyou.aidlservice.jiuiv5.IWoyouService

/**
 * Built-in printer of Sunmi devices, reached through the Sunmi print service. Alignment and bold
 * are sent as ESC/POS bytes; commands sent before the service connects are dropped.
 */
class SunmiPrintHelper private constructor() {

    /**
     * value is the n byte of the ESC a command sent by setAlign: 0 is left, 1 is centre and 2 is
     * right.
     */
    enum class Align(val value: Byte) { LEFT(0), CENTER(1), RIGHT(2) }

    private var service: IWoyouService? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = IWoyouService.Stub.asInterface(binder)
            // The printer is initialised as soon as the service connects, before any job can reach
            // it.
            call { it.printerInit(null) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /**
     * service is read once into a local, so a disconnect while the block runs cannot turn it null
     * mid-call. Only RemoteException is caught and logged; any other exception still reaches the
     * caller.
     */
    private inline fun call(block: (IWoyouService) -> Unit) {
        val s = service ?: return
        try {
            block(s)
        } catch (e: RemoteException) {
            Logger.w(e)
        }
    }

    fun bootUpPrinter(context: Context) {
        if (service != null) return
        val intent = Intent()
        intent.setPackage(SERVICE_PACKAGE)
        intent.action = SERVICE_ACTION
        // The application context is used so that the binding does not depend on the lifetime of
        // the calling screen.
        context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun deInitSunmiPrinterService(context: Context) {
        if (service == null) return
        try {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered. That error is logged, and service is cleared either way.
            context.applicationContext.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            Logger.w(e)
        }
        service = null
    }

    /** typeface is the font file the service would use; this service only knows its own font. */
    fun printText(content: String, size: Int, isBold: Boolean, isUnderLine: Boolean, typeface: String?) {
        call {
            it.setFontSize(size.toFloat(), null)
            // ESC E n sets bold and ESC - n sets underline. Both are sent on every call, so a
            // style left over from the previous text never carries over.
            it.sendRAWData(byteArrayOf(ESC, 0x45, if (isBold) 1 else 0), null)
            it.sendRAWData(byteArrayOf(ESC, 0x2D, if (isUnderLine) 1 else 0), null)
            // Text is encoded as CP437. Characters that code page lacks become the charset's
            // replacement byte.
            it.sendRAWData(content.toByteArray(CHARSET), null)
        }
    }

    fun setAlign(align: Align) {
        call { it.sendRAWData(byteArrayOf(ESC, 0x61, align.value), null) }
    }

    /** orientation 0 prints the bitmap as is. */
    fun printBitmap(bitmap: Bitmap, orientation: Int) {
        call {
            it.printBitmap(bitmap, null)
            // Only orientation 0 is followed by a line feed; any other value leaves the paper
            // where the image ended.
            if (orientation == 0) it.sendRAWData(byteArrayOf(LF), null)
        }
    }

    fun printQr(data: String, moduleSize: Int, errorLevel: Int) {
        call {
            it.printQRCode(data, moduleSize, errorLevel, null)
            // The line feed moves the paper past the QR code before the next content.
            it.sendRAWData(byteArrayOf(LF), null)
        }
    }

    fun feedPaper() {
        call { it.sendRAWData(byteArrayOf(LF, LF, LF), null) }
    }

    fun cutPaper() {
        call { it.cutPaper(null) }
    }

    fun openCashBox() {
        call { it.openDrawer(null) }
    }

    /** Leaves the printer in its default state for the next job. */
    fun endTransaction() {
        // ESC @ resets the printer's settings, clearing the alignment, bold and underline set by
        // earlier calls.
        call { it.sendRAWData(byteArrayOf(ESC, 0x40), null) }
    }

    companion object {
        private const val SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5"
        private const val SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService"
        private const val ESC: Byte = 0x1B
        private const val LF: Byte = 0x0A
        private val CHARSET: Charset = Charset.forName("CP437")

        /**
         * The instance is created eagerly when the class loads, and every getInstance call returns
         * it.
         */
        private val instance = SunmiPrintHelper()

        @JvmStatic
        fun getInstance(): SunmiPrintHelper = instance
    }
}

/*
 * Drives a Sunmi built-in printer through the bound IWoyouService AIDL service. initialize binds
 * the service and blocks the caller for about five seconds at most, until onServiceConnected has
 * set the printer up. Each later call goes through sunmiService with one shared callback and does
 * nothing while that service is null. Text and ESC bytes are sent as raw data after an optional
 * lineDelay pause, while bitmaps, QR codes, cutting and the drawer use their own service calls.
 * end unbinds connService, which is lateinit, so initialize must have run first.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.IBinder
import android.os.RemoteException
import java.text.Normalizer
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.toBlackWhite
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap
import woyou.aidlservice.jiuiv5.ICallback
import woyou.aidlservice.jiuiv5.IWoyouService

class SunmiPrinter(
    private val context: Context,
    private var maxCharsPerLine: Int,
    private val lineDelay: Long
) :
    ZSPrinterInterface {

    override fun getCharsPerLine(): Int = maxCharsPerLine

    override val TAG = "SunmiPrinter"
    private var sunmiService: IWoyouService? = null
    @Volatile
    private var serviceReady: Boolean = false
    private var sunmiCallback: ICallback? = null
    private lateinit var connService: ServiceConnection

    override fun initialize() {
        serviceReady = false
        // Both callbacks capture this local: it holds a RemoteException from setup or a message
        // passed to onRaiseException.
        var error: Exception? = null
        connService = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
                sunmiService = null
                serviceReady = false
            }

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                sunmiService = IWoyouService.Stub.asInterface(service)
                try {
                    sunmiService?.printerInit(sunmiCallback) // init printer
                    // When the configured width is more than 32, it is forced to 40 and font size
                    // 28 is set. A configured 48 becomes 40, while 32 stays 32.
                    if(getCharsPerLine() > 32){
                        maxCharsPerLine = 40
                        sunmiService?.setFontSize(28f, sunmiCallback)
                    }
                } catch (e: RemoteException) {
                    Logger.w(e)
                    error = e
                }
                // The flag is set even after a RemoteException, so the wait ends and the stored
                // error is thrown below.
                serviceReady = true
            }
        }
        val intent = Intent()
        intent.setPackage("woyou.aidlservice.jiuiv5")
        intent.action = "woyou.aidlservice.jiuiv5.IWoyouService"

        // The callback is assigned before bindService, so printerInit in onServiceConnected
        // receives it rather than null.
        sunmiCallback = object : ICallback {
            override fun onRunResult(success: Boolean) {}

            override fun onReturnString(value: String) {
                Logger.w("printlength:$value")
            }

            override fun onRaiseException(code: Int, msg: String) {
                Logger.w("onRaiseException: $msg")
                error = Exception(msg)
            }

            override fun onPrintResult(code: Int, msg: String) {}

            override fun asBinder(): IBinder? = null
        }
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE)

        // The loop checks about once a second for up to 5000 ms. An interrupt is logged and the
        // wait carries on.
        val waitingTill = System.currentTimeMillis() + 5000
        while (!serviceReady && System.currentTimeMillis() < waitingTill) {
            Logger.log("Waiting on Sunmi service ready...")
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                Logger.w(e)
            }
        }
        // The message includes the captured error's text when there is one.
        if (!serviceReady) {
            throw Exception("Sunmi service not ready ${error?.message ?: ""}")
        }
        // Even when the service is ready, a setup error or a raised exception is still thrown to
        // the caller.
        error?.let {
            throw it
        }

    }

    override fun writeText(text: String) {
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        // Besides dropping non-ASCII marks as in the T9 printer, CRLF pairs become a single LF.
        val converted = normalized.replace(Regex("[^\\p{ASCII}]"), "").replace("\r\n", "\n")
        delay();
        sunmiService?.sendRAWData(converted.toByteArray(), sunmiCallback)
    }

    /**
     * Pauses lineDelay ms before each raw write or service QR code; a zero or negative delay skips
     * the pause. An interrupt is ignored.
     */
    private fun delay() {
        if (lineDelay > 0)
            try {
                Thread.sleep(lineDelay)
            } catch (e: InterruptedException) {
            }
    }

    override fun writeBytes(data: ByteArray) {
        delay();
        sunmiService?.sendRAWData(data, sunmiCallback)
    }

    override fun printBitmap(bitmap: Bitmap) {
        val blackBitmap = bitmap.toBlackWhite()
        sunmiService?.printBitmap(blackBitmap, sunmiCallback)
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // If the bitmap cannot be built, nothing is printed, and the service QR call is not tried
        // instead.
        if (method == QRCodeMethod.BITMAP) {
            qrData.toQRCodeBitmap(width)?.let {
                printBitmap(it)
                return
            }
        } else {
            delay()
            // Width 420 gives a size of 10; any width under 42 gives 0.
            val qrCodeZSize = (width / 42)
            sunmiService?.printQRCode(qrData, qrCodeZSize, 1, sunmiCallback)
        }
    }

    override fun setNormalFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
    }

    override fun setBigFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    override fun setBoldText() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    override fun alignLeft() {
        writeBytes(ESCCommand.ALIGN_LEFT)
    }

    override fun alignCenter() {
        writeBytes(ESCCommand.ALIGN_CENTER)
    }

    override fun setUnderline() {}

    override fun alignRight() {
        writeBytes(ESCCommand.ALIGN_RIGHT)
    }

    override fun cutPaper() {
        sunmiService?.cutPaper(sunmiCallback)
    }

    override fun openDrawer() {
        sunmiService?.openDrawer(sunmiCallback)
    }

    override fun end() {
        // The flag is cleared before unbinding, so a later initialize waits for a fresh
        // connection.
        serviceReady = false
        context.unbindService(connService)
    }
}

/*
 * Drives a lattice printer through a vendor POS SDK. initialize starts the SDK, whose callbacks
 * arrive asynchronously, and blocks for up to about five seconds until one of them opens the
 * printer. Text, images and QR codes are then passed to that printer using the fontSize and
 * fontStyle fields, which the set*Font methods change for later calls. end submits the job and
 * destroys the SDK, so initialize must run again before the next job. Until the printer is opened
 * every write is a no-op because of the null-safe calls.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.Context
import android.graphics.Bitmap
import cn.zenvavan.pos.sdk.IPrint
import cn.zenvavan.pos.sdk.LatticePrinter
import cn.zenvavan.pos.sdk.Weipos
import cn.zenvavan.pos.sdk.impl.WeiposImpl
import java.text.Normalizer
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.toByteArray
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class WeiposPrinter(
    private val appContext: Context,
    private val delayPerLine: Int,
    private val maxCharsPerLine: Int,
    private val openDrawerCmd: ByteArray,
    private val cutPaperCmd: ByteArray,
) : ZSPrinterInterface {

    private var printer: LatticePrinter? = null

    /**
     * Written from SDK callbacks and read by the polling loop in initialize, so it is volatile to
     * make the callback's write visible to the waiting thread.
     */
    @Volatile
    private var ready: Boolean = false

    override val TAG = "WeiposPrinter"

    private var fontSize: LatticePrinter.FontSize? = null
    private var fontStyle: LatticePrinter.FontStyle? = null

    init {
        fontSize = LatticePrinter.FontSize.MEDIUM
        fontStyle = LatticePrinter.FontStyle.NORMAL
    }

    override fun initialize() {
        var error: String? = null

        ready = false
        // The SDK reports success or failure through this listener rather than by return value;
        // only onInitOk opens the printer.
        WeiposImpl.`as`().init(appContext, object : Weipos.OnInitListener {
            override fun onInitOk() {
                printer = WeiposImpl.`as`().openLatticePrinter()
                ready = true
            }

            override fun onError(msg: String?) {
                error = msg
                ready = false
            }

            override fun onDestroy() {
                ready = false
            }
        })

        // Poll until the SDK reports ready or the timeout elapses
        val timeout = 5000L
        val deadline: Long = System.currentTimeMillis() + timeout
        // Sleeps in one-second steps, so readiness is noticed up to a second late and the loop
        // runs about five times at most.
        while (ready == false && System.currentTimeMillis() < deadline) {
            Logger.log("Waiting on Weipos ready...")
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                Logger.w(e)
            }
        }
        // Fails if readiness never arrived or an error was reported, falling back to a generic
        // message when onError gave none.
        if (ready == false || error != null) {
            Logger.w("Weipos not ready after ${timeout / 1000} seconds! Error: $error")
            throw ZSException(R.string.error_printer_init, error ?: "Weipos not ready")
        }
    }

    private fun delay() {
        try {
            Thread.sleep(delayPerLine.toLong())
        } catch (e: InterruptedException) {
            Logger.w(e)
        }
    }

    override fun writeText(text: String) {
        delay()
        // NFD splits accented letters into a base letter plus a combining mark, and the regex then
        // drops every non-ASCII character, so "é" prints as "e". Windows line endings become a
        // single newline.
        val sanitizedText =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace("[^\\p{ASCII}]".toRegex(), "")
                .replace("\r\n", "\n")
        printer?.printText(sanitizedText, LatticePrinter.FontFamily.SONG, fontSize, fontStyle)
    }

    override fun writeBytes(data: ByteArray) {
        // Bytes are decoded as UTF-8 and printed as text with the current font, so the alignment,
        // cut and drawer commands below reach the SDK through printText.
        val text = String(data, Charsets.UTF_8)
        printer?.printText(text, LatticePrinter.FontFamily.SONG, fontSize, fontStyle)
    }

    override fun printBitmap(bitmap: Bitmap) {
        delay()
        val bytes = bitmap.toByteArray()
        printer?.printImage(bytes, IPrint.Gravity.CENTER)
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        if (method == QRCodeMethod.BITMAP) {
            val qrBmp = qrData.toQRCodeBitmap(width)
            if (qrBmp != null) {
                printBitmap(qrBmp)
            }
        } else {
            delay()
            // The module size is the requested width divided by 42 using integer division, so 420
            // gives 10 and any width under 42 gives 0.
            val moduleSize = (width / 42)
            printer?.printQrCode(qrData, moduleSize, IPrint.Gravity.CENTER)
        }
    }

    override fun setBoldText() {
        fontStyle = LatticePrinter.FontStyle.BOLD
        fontSize = LatticePrinter.FontSize.MEDIUM
    }

    override fun setNormalFont() {
        fontStyle = LatticePrinter.FontStyle.NORMAL
        fontSize = LatticePrinter.FontSize.MEDIUM
    }

    /**
     * Sets the same bold, medium-size style as setBoldText.
     */
    override fun setBigFont() {
        fontStyle = LatticePrinter.FontStyle.BOLD
        fontSize = LatticePrinter.FontSize.MEDIUM
    }

    override fun setUnderline() {
    }

    override fun alignLeft() {
        writeBytes(ESCCommand.ALIGN_LEFT)
    }

    override fun alignCenter() {
        writeBytes(ESCCommand.ALIGN_CENTER)
    }

    override fun alignRight() {
        writeBytes(ESCCommand.ALIGN_RIGHT)
    }

    override fun cutPaper() {
        delay()
        writeBytes(cutPaperCmd)
    }

    override fun openDrawer() {
        writeBytes(openDrawerCmd)
    }

    override fun getCharsPerLine(): Int {
        return maxCharsPerLine
    }

    override fun end() {
        printer?.submitPrint()
        // destroy releases the SDK after the job is submitted. Clearing ready makes a later
        // initialize wait for a new onInitOk.
        ready = false
        WeiposImpl.`as`().destroy()
    }
}

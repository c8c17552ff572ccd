/*
 * Builds a receipt as an HTML page in memory and hands it to the Ingenico payment service's HTML
 * print call, then blocks until the service reports the result. initialize must run first to open
 * the tags. The formatting setters only flip a bold flag, which writeText reads as it wraps each
 * piece of text. Images and QR codes are appended as centered inline PNGs. end closes the tags,
 * sends the buffer and waits on a latch that the print callback releases.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import android.text.Html
import com.ingenico.emea.iberia.ingenicopaymentservice.IIngenicoPaymentServiceCallback
import com.ingenico.emea.iberia.ingenicopaymentservice.PaymentResponse
import java.text.Normalizer
import java.util.concurrent.CountDownLatch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toBase64PngNoWrap
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class IngenicoA8Printer : ZSPrinterInterface {
    /**
     * Accumulates HTML across calls. It is replaced by initialize and again when the print
     * callback arrives.
     */
    private var ingenicoPrintBuffer = StringBuilder()
    /**
     * Read only by writeText. setBoldText and setBigFont both set it, and setNormalFont clears it.
     */
    private var isBold = false

    companion object {
        /**
         * Width used both to hard-wrap text in writeText and as the value reported by
         * getCharsPerLine.
         */
        private const val CHARS_PER_LINE = 38
    }

    override val TAG: String = "IngenicoA8Printer"
    override fun getCharsPerLine(): Int = CHARS_PER_LINE

    override fun initialize() {
        // The font, body and html tags opened here are the ones end closes, so this must run
        // before any writing.
        ingenicoPrintBuffer = StringBuilder()
            .append("<html><body>")
            .append("<font face=\"monospace, monospace\">")
        isBold = false
    }

    override fun setNormalFont() {
        isBold = false
    }

    override fun setBoldText() {
        isBold = true
    }

    override fun setBigFont() {
        isBold = true
    }

    override fun alignLeft() {
        // No-op for this printer
    }

    override fun alignCenter() {
        // No-op for this printer
    }

    override fun alignRight() {
        // No-op for this printer
    }

    override fun printBitmap(bitmap: Bitmap) {
        val base64 = bitmap.toBase64PngNoWrap()
        // The PNG is embedded as a base64 data URI in its own centered paragraph.
        val html = """<p style="text-align:center;"><img src="data:image/png;base64, %s"/></p>""".format(base64)
        ingenicoPrintBuffer.append(html)
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // QR codes are printed as an embedded image
        val bitmap = qrData.toQRCodeBitmap(width) ?: return
        printBitmap(bitmap)
    }

    override fun printLineSeparator() {
        ingenicoPrintBuffer.append("<hr>")
    }

    override fun cutPaper() {
        // No-op for this printer
    }

    override fun setUnderline() {
        // No-op for this printer
    }

    override fun writeText(text: String) {
        // Decompose accented characters and drop everything outside ASCII
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace(Regex("[^\\p{ASCII}]"), "")
            .replace("\r\n", "")

        // Bold text, whether from setBoldText or setBigFont, is wrapped in an h4 element.
        if (isBold) {
            ingenicoPrintBuffer.append("<h4>")
        }

        // Inserts a newline after every full 38-character run, so an 80-character string becomes
        // lines of 38, 38 and 4; text of 38 or fewer characters is left as is.
        val wrapped = if (normalized.length > CHARS_PER_LINE) {
            val testOrig = normalized.replace(Regex(".{$CHARS_PER_LINE}")) { match ->
                "${match.value}\n"
            }

            testOrig
        } else {
            normalized
        }

        // Removes the trailing empty piece left when the length is an exact multiple of 38. Spaces
        // become &nbsp; so that runs of spaces keep their columns in the monospace font.
        wrapped
            .split("\n")
            .dropLastWhile { it.isEmpty() }
            .forEach {
                ingenicoPrintBuffer.append(Html.escapeHtml(it).replace(" ", "&nbsp;"))
                ingenicoPrintBuffer.append("<br>")
            }

        if (isBold) {
            ingenicoPrintBuffer.append("</h4>")
        }
    }

    override fun writeBytes(data: ByteArray) {
        // No-op for this printer
    }

    override fun end() {
        // Fails before anything is sent if Ingenico is not enabled.
        if (!Global.getInstance().IsIngenicoEnabled()) {
            throw ZSException(R.string.ingenico_printer_not_enabled)
        }

        val latch = CountDownLatch(1)
        // Cleared again in onPrintResult.
        Global.getInstance().isPrinting = true
        var printException: Exception? = null

        ingenicoPrintBuffer.append("</font>")
        ingenicoPrintBuffer.append("</body></html>")

        Global.getInstance().mIngenicoPaymentService.printHTML("", ingenicoPrintBuffer.toString(), object : IIngenicoPaymentServiceCallback.Stub() {
            override fun onPaymentResult(paymentResponse: PaymentResponse) {
            }

            override fun onMerchantResponse(s: String) {
            }

            // A nonzero status is stored rather than thrown here, so that it reaches the caller of
            // end after the latch releases.
            override fun onPrintResult(i: Int) {
                ingenicoPrintBuffer = StringBuilder()
                if (i != 0) {
                    printException = ZSException("Ingenico printer error: $i")
                }
                Global.getInstance().isPrinting = false
                latch.countDown()
            }

            override fun onPaymentReceived(s: String) {
            }
        })

        try {
            // On interrupt this only logs, and end carries on.
            latch.await()
        } catch (e: InterruptedException) {
            Logger.e("Error waiting for Solralio print", e)
        }

        // Rethrows the error recorded by the callback, if there is one.
        printException?.let { throw it }
    }
}

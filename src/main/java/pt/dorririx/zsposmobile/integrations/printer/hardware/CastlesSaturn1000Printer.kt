/*
 * Collects SibsPrinterLine entries and sends them as a single JSON receipt to the HAL2 service in
 * end(). initialize() binds the service and resets the queue, and it must run before end(),
 * because the connection is lateinit. writeText applies the same accent stripping and wrapping,
 * tagging each line with the current font size and alignment. QR codes are forced to the centre.
 * end() waits for the service to connect, prints, and unbinds, or unbinds and throws if the
 * service never appears.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.Context
import android.graphics.Bitmap
import com.google.gson.Gson
import java.text.Normalizer
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.KtUtils
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.sibshal2.Hal2ServiceConnection
import pt.dorririx.zsposmobile.integrations.printer.sibshal2.Hal2Util
import pt.dorririx.zsposmobile.integrations.printer.sibshal2.data.SibsPrintAlign
import pt.dorririx.zsposmobile.integrations.printer.sibshal2.data.SibsPrinterLine
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

/**
 * maxCharsPerLine starts at the constructor value and is replaced with 29 or 24 once a font setter
 * runs.
 */
class CastlesSaturn1000Printer(private val context: Context, private var maxCharsPerLine: Int) : ZSPrinterInterface {
    override val TAG: String = CastlesSaturn1000Printer::class.java.simpleName
    companion object {
        const val FONT_SIZE_NORMAL = 24
        const val MAX_CHARS_FONT_NORMAL = 29
        /**
         * These derive to a font size of 28 and a limit of 24 characters.
         */
        const val FONT_SIZE_BIG = FONT_SIZE_NORMAL + 4
        const val MAX_CHARS_FONT_BIG = MAX_CHARS_FONT_NORMAL - 5
    }

    private lateinit var hal2PrinterCastles: Hal2ServiceConnection
    private var hal2LinesToPrint = arrayListOf<SibsPrinterLine>()
    private var hal2FontSize = FONT_SIZE_NORMAL
    private var hal2Align = SibsPrintAlign.LEFT

    override fun initialize() {
        hal2PrinterCastles = Hal2ServiceConnection.getServiceConnection()
        Hal2Util.bindSmartPOSService(this.context, hal2PrinterCastles)
        // Clears any lines left over from a previous job, since end() does not clear the queue.
        hal2LinesToPrint = arrayListOf()
    }

    override fun writeText(text: String) {
        // Remover acentos
        val normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("[^\\p{ASCII}]"), "")
        val lines = normalizedText.replace("\r\n", "\n").split(Regex("\n")).dropLastWhile { it.isEmpty() }

        lines.forEach { line ->
            val chunkedLines = KtUtils.chunkIt(line, getCharsPerLine())
            chunkedLines.forEach { subLine ->
                hal2LinesToPrint.add(SibsPrinterLine(subLine, hal2FontSize, hal2Align))
            }
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        hal2LinesToPrint.add(SibsPrinterLine(bitmap, hal2Align))
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        val bitmap = qrData.toQRCodeBitmap(width) ?: return
        // The alignment is saved and restored so the QR code is centred without changing the
        // alignment of later lines.
        val saveHal2Align = hal2Align
        hal2Align = SibsPrintAlign.CENTER
        printBitmap(bitmap)
        hal2Align = saveHal2Align
    }

    override fun cutPaper() {
        // Do nothing
    }

    override fun setNormalFont() {
        hal2FontSize = FONT_SIZE_NORMAL
        maxCharsPerLine = MAX_CHARS_FONT_NORMAL
    }

    override fun setBigFont() {
        hal2FontSize = FONT_SIZE_BIG
        maxCharsPerLine = MAX_CHARS_FONT_BIG
    }

    override fun setUnderline() {
        // Do nothing
    }

    override fun setBoldText() {
        // Bold text is handled exactly like the big font, changing both size and wrap width.
        hal2FontSize = FONT_SIZE_BIG
        maxCharsPerLine = MAX_CHARS_FONT_BIG
    }

    override fun alignLeft() {
        hal2Align = SibsPrintAlign.LEFT
    }

    override fun alignCenter() {
        hal2Align = SibsPrintAlign.CENTER
    }

    override fun alignRight() {
        hal2Align = SibsPrintAlign.RIGHT
    }

    override fun getCharsPerLine(): Int {
        return this.maxCharsPerLine
    }

    override fun writeBytes(data: ByteArray) {
        // Do nothing
    }

    override fun end() {
        var count = 0
        // Polls every 100 ms, up to 100 times, for about 10 seconds in total, blocking the calling
        // thread while waiting.
        while(hal2PrinterCastles.service == null && count < 100) { // aguarda max 10 segs
            Logger.w("HAL2 service is null a aguardar 100ms")
            count++
            Thread.sleep(100)
        }

        if(hal2PrinterCastles.service == null) {
            // Unbinds before throwing so that a failed job does not leave the service bound.
            Hal2Util.unbindSmartPOSService(this.context, Hal2ServiceConnection.getServiceConnection())
            throw ZSException(R.string.error_printer_init)
        }else {
            // Serializes the whole queue as one JSON array, which is printed in a single
            // _printReceipt call.
            val toPrint = Gson().toJson(hal2LinesToPrint)
            hal2PrinterCastles.service!!._printReceipt(toPrint)
            Hal2Util.unbindSmartPOSService(this.context, Hal2ServiceConnection.getServiceConnection())
        }
    }

}

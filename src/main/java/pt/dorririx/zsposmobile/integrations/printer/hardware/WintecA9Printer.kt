/*
 * Adapts the Evretec Printer2 SDK to ZSPrinterInterface. The style methods only change the bold,
 * font and alignment fields. Each later write, QR code or image is appended to the SDK's buffer
 * with the current style, after an optional sleep. Nothing leaves the buffer until end() calls
 * startPrint. initialize() must run first, because the printer field is assigned only there, and
 * SDK failures are thrown as a ZSException carrying a string resource id.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.evretec.smartposapi.printer.Align
import com.evretec.smartposapi.printer.FontLattice
import com.evretec.smartposapi.printer.PrintRespCode
import com.evretec.smartposapi.printer.Printer2
import com.evretec.smartposapi.printer.TextEntity
import java.text.Normalizer
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class WintecA9Printer(
    private val delayPerLine: Int,
    private val maxCharsPerLine: Int
) : ZSPrinterInterface {

    override val TAG: String = "WintecA9Printer"
    /**
     * Assigned only in initialize(), so any write or end() before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var printer: Printer2
    private var isBold: Boolean = false
    private var fontSize: FontLattice = FontLattice.TWENTY_FOUR
    private var align: Align = Align.LEFT

    // Inicializa a impressora
    override fun initialize() {
        // Resets the style so that a reused instance does not carry bold or alignment over from
        // the previous job.
        isBold = false
        fontSize = FontLattice.TWENTY_FOUR
        align = Align.LEFT

        printer = Printer2()
        val resp = printer.initPrinter()
        if (resp != PrintRespCode.Print_Success) {
            val errorMessage = getMessageFromCode(resp)
            throw ZSException(errorMessage)
        }
    }

    override fun writeText(text: String) {
        delay()
        // Remove acentos e caracteres não ASCII, sem mexer em espaços/alinhamento
        val clean = Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace("[^\\p{ASCII}]".toRegex(), "")
            .replace("\r\n", "\n") // mantém quebras, mas normaliza

        // By this point "Ação" has become "Acao": NFD splits ç and ã into a base letter plus a
        // combining mark, and the ASCII filter drops the marks; characters with no ASCII base,
        // such as "€", vanish entirely.
        val textEntity = TextEntity(
            clean,
            fontSize,
            isBold,
            align
        )

        // Only buffered; the text prints when end() calls startPrint.
        printer.appendTextEntity(textEntity)
    }

    override fun writeBytes(data: ByteArray) {
        delay()
        // bytes → texto "raw" (sem mexer em espaços)
        val rawText = String(data, Charsets.UTF_8)
        // Unlike writeText, there is no accent stripping, so non-ASCII characters reach the SDK as
        // they are, and invalid UTF-8 sequences become replacement characters.
        val textEntity = TextEntity(
            rawText,
            fontSize,
            isBold,
            align
        )
        printer.appendTextEntity(textEntity)
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        if (method == QRCodeMethod.BITMAP) {
            // When the bitmap cannot be built, the call returns silently and nothing is printed.
            val bmp = qrData.toQRCodeBitmap(width) ?: return
            printBitmap(bmp)
            return
        }

        delay()
        // Any method other than BITMAP uses the SDK's own QR renderer, with width as both
        // dimensions.
        printer.appendQrCode(width, width, 0x07, qrData, 2)
    }

    override fun printBitmap(bitmap: Bitmap) {
        delay()
        // Images are always centred, whatever the align field holds.
        printer.appendImage(bitmap, Align.CENTER)
    }

    override fun setBoldText() {
        isBold = true
        fontSize = FontLattice.TWENTY_FOUR
    }

    override fun setUnderline() {
        // Sem suporte nesta impressora
    }

    override fun setNormalFont() {
        isBold = false
        fontSize = FontLattice.TWENTY_FOUR
    }

    /**
     * Big font sets exactly the same state as setBoldText, since only the 24-dot lattice is used.
     */
    override fun setBigFont() {
        isBold = true
        fontSize = FontLattice.TWENTY_FOUR
    }

    override fun alignLeft() {
        align = Align.LEFT
    }

    override fun alignCenter() {
        align = Align.CENTER
    }

    override fun alignRight() {
        align = Align.RIGHT
    }

    override fun getCharsPerLine() = maxCharsPerLine

    override fun end() {
        // Sends everything appended since initialize() to the print head.
        val resp = printer.startPrint()
        if (resp != PrintRespCode.Print_Success) {
            val errorMessage = getMessageFromCode(resp)
            throw ZSException(errorMessage)
        }
    }

    /**
     * Translates an SDK result into a string resource id; null and any code not listed fall
     * through to unknown_error.
     */
    private fun getMessageFromCode(resp: PrintRespCode?): Int {
        return when (resp) {
            PrintRespCode.Print_Success -> R.string.op_success
            PrintRespCode.Print_NO_CONTENT -> R.string.no_content_to_print
            PrintRespCode.Printer_Fail -> R.string.error_printer_init
            PrintRespCode.Printer_Busy -> R.string.error_printer_busy
            PrintRespCode.Printer_PaperLack -> R.string.printer_out_of_paper
            PrintRespCode.Printer_PaperTypeError -> R.string.printer_paper_type_error
            PrintRespCode.Printre_TooHot -> R.string.printer_overheat
            PrintRespCode.Printer_Vol_TooLow -> R.string.printer_low_voltage
            PrintRespCode.print_Unknow -> R.string.unknown_error
            PrintRespCode.Printer_Bitmap_TooWide -> R.string.printer_bitmap_too_wide
            PrintRespCode.Printer_NO_TTF -> R.string.printer_no_ttf_file
            else -> R.string.unknown_error
        }
    }

    private fun delay() {
        // A zero or negative delay disables the pause; an interrupt is swallowed and the write
        // proceeds.
        if (delayPerLine > 0) {
            try {
                Thread.sleep(delayPerLine.toLong())
            } catch (_: InterruptedException) {
            }
        }
    }

    override fun cutPaper() {
        // Sem suporte nesta impressora
    }
}

/*
 * Queues text and images in memory and renders them on the CTOS printer only when end() is called.
 * writeText strips accents, splits the text into lines, and records each piece with the alignment
 * and bold flag in effect at that moment. printBitmap and printQRCode queue images that are always
 * centred. The style setters only change the state used by later writes. end() draws the queue in
 * pages of up to 50 entries, clears it, and drops the printer reference, so no further output can
 * follow.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import CTOS.CtPrint
import android.graphics.Bitmap
import android.graphics.Paint
import java.text.Normalizer
import pt.dorririx.zsposmobile.helpers.KtUtils
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

/**
 * maxCharsPerLine is never changed after construction, so no font setter alters the wrap width.
 * printTone is passed to the printer as its heat level.
 */
class CastlesSDKPrinter(private var maxCharsPerLine: Int, private val printTone: Int) : ZSPrinterInterface {
    override val TAG: String = CastlesSDKPrinter::class.java.simpleName

    private var isBold = false
    private var printer: CtPrint? = CtPrint()
    private val linesToPrint = arrayListOf<CastlesLine>()
    private var align = ALIGN(Paint.Align.LEFT)

    sealed class CastlesLine {
        data class Text(val text: String, val align: ALIGN, val bold: Boolean) : CastlesLine()
        data class Image(val bitmap: Bitmap, val align: ALIGN) : CastlesLine()
    }

    companion object {
        const val FONT_SIZE_NORMAL = 24
        const val FONT_HEIGHT = 28
        const val FONT_SIZE_BIG = FONT_HEIGHT
        const val MAX_CHARS_FONT_NORMAL = 29
        const val MAX_CHARS_FONT_BIG = 24
    }


    /**
     * nativeInt maps LEFT, CENTER and RIGHT to 0, 1 and 2, which are the values passed to
     * setAlign.
     */
    data class ALIGN(val value: Paint.Align) {
        val nativeInt: Int
            get() = when (value) {
                Paint.Align.LEFT -> 0
                Paint.Align.CENTER -> 1
                Paint.Align.RIGHT -> 2
            }
    }

    override fun initialize() {
        try {
            // A failure here is only logged, so the printer keeps its existing heat level and
            // printing still goes ahead.
            printer!!.setHeatLevel(printTone)
        } catch (e: Exception) {
            Logger.w(e)
        }
    }

    override fun writeText(text: String) {
        // Remover acentos
        val normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("[^\\p{ASCII}]"), "")
        // dropLastWhile removes trailing empty entries only. For example, "a\n\nb\n" gives ["a",
        // "", "b"], so blank lines in the middle still print.
        val lines = normalizedText.replace("\r\n", "\n").split(Regex("\n")).dropLastWhile { it.isEmpty() }

        lines.forEach { line ->
            val chunkedLines = KtUtils.chunkIt(line, getCharsPerLine())
            // Each piece stores a snapshot of the current alignment and bold flag, so setters
            // called later do not change lines already queued.
            chunkedLines.forEach { subLine ->
                linesToPrint.add(CastlesLine.Text(subLine, align.copy(), isBold))
            }
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        // Images ignore the current alignment and are always queued as centred.
        linesToPrint.add(CastlesLine.Image(bitmap, ALIGN(Paint.Align.CENTER)))
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // When no bitmap can be produced, the QR code is skipped without any error.
        val bitmap = qrData.toQRCodeBitmap(width) ?: return
        printBitmap(bitmap)
    }

    override fun cutPaper() {
        // Do nothing
    }

    override fun setNormalFont() {
        isBold = false
    }

    /**
     * Only the bold flag changes here, because drawText always uses FONT_SIZE_NORMAL.
     */
    override fun setBigFont() {
        isBold = true
    }

    override fun setUnderline() {
        // Do nothing
    }

    override fun setBoldText() {
        isBold = true
    }

    override fun alignLeft() {
        align = ALIGN(Paint.Align.LEFT)
    }

    override fun alignCenter() {
        align = ALIGN(Paint.Align.CENTER)
    }

    override fun alignRight() {
        align = ALIGN(Paint.Align.RIGHT)
    }

    override fun getCharsPerLine(): Int {
        return this.maxCharsPerLine
    }

    override fun writeBytes(data: ByteArray) {
        // Do nothing
    }

    override fun end() {
        // The queue is split into batches of 50, and each batch becomes its own page. For example,
        // 120 entries print as pages of 50, 50 and 20.
        linesToPrint.chunked(50).forEach {
            printLines(it)
        }
        linesToPrint.clear()
        printer = null // Ensure printer is not used after end is called
    }

    private fun printLines(lines: List<CastlesLine>) {
        // The first pass sizes the page: 28 per text line, and an image's height plus 52. For
        // example, three text lines and a 100 px image give 84 + 152 = 236.
        var totalHeight = 0
        lines.forEach {
            when (it) {
                is CastlesLine.Text -> {
                    totalHeight += FONT_HEIGHT
                }

                is CastlesLine.Image -> {
                    // Image height plus a fixed gap below it
                    totalHeight += it.bitmap.height + 52
                }
            }
        }
        printer!!.initPage(totalHeight)

        // Text starts at y = 28 and moves down 28 per line, matching the heights summed above.
        var offset = FONT_HEIGHT
        lines.forEach {
            when (it) {
                is CastlesLine.Text -> {
                    printer!!.setAlign(it.align.nativeInt)
                    printer!!.drawText(0, offset, it.text, FONT_SIZE_NORMAL, it.bold, 0f, false, false, "monospace")

                    offset += FONT_HEIGHT
                }

                is CastlesLine.Image -> {
                    val resizedImageWidth = 403
                    // The image is centred within a 403 px width. A 203 px bitmap gives x = 100,
                    // and a bitmap wider than 403 px gives a negative x.
                    val x = (resizedImageWidth - it.bitmap.width) / 2
                    printer!!.drawImage(it.bitmap, x, offset)
                    offset += it.bitmap.height + 52

                    // Queued bitmaps are recycled once drawn, so callers cannot reuse them after
                    // end().
                    it.bitmap.recycle()
                }
            }
        }
        printer!!.printPage()
    }
}

/*
 * Buffers a receipt as a list of text, image and alignment entries and renders it on a Bluetooth
 * CPCL printer through PrinterHelper. initialize clears the buffer and reopens the port when the
 * status check is not 0; writeText, printBitmap, printQRCode and the alignment calls then append
 * entries, while the font setters only change flags that later text picks up. end sends the buffer
 * in batches of 50 entries, each batch as one print area as tall as its entries, and then clears
 * the buffer. No receipt content is sent before end.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.Context
import android.graphics.Bitmap
import cpcl.PrinterHelper
import java.text.Normalizer
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap
import pt.dorririx.zsposmobile.tools.wrap

class HprtHMZ3Printer(
    private val appContext: Context,
    private val btAddress: String
) : ZSPrinterInterface {
    companion object {
        private const val PrinterWidthDots = 576
        const val MAX_CHARS_PER_LINE = 48

        private const val WesternEuropeanEncoding = "ISO8859-1"
    }

    /**
     * Text keeps the font that was current when it was written, so later font setter calls do not
     * change lines already buffered.
     */
    private sealed class HprtLine {
        data class Text(val text: String, val fontStyle: HprtFontStyle) : HprtLine()
        data class Image(val bitmap: Bitmap) : HprtLine()
        data class Align(val align: ALIGN) : HprtLine()
    }

    /**
     * height is the vertical advance in dots for one text line and is used both for the print area
     * size and for the y position; maxCharsPerLine sets the wrap width.
     */
    private sealed class HprtFontStyle(
        val fontName: Int = 0,
        val height: Int = 30,
        val isBold: Boolean,
        val maxCharsPerLine: Int,
    ) {
        data class NORMAL(val bold: Boolean) : HprtFontStyle(isBold = bold, maxCharsPerLine = MAX_CHARS_PER_LINE)
        /**
         * Large text wraps at 48 / 2 = 24 characters.
         */
        data class LARGE(val bold: Boolean) : HprtFontStyle(isBold = bold, maxCharsPerLine = MAX_CHARS_PER_LINE / 2)
    }

    private enum class ALIGN(val value: String) {
        LEFT("LEFT"), CENTER("CENTER"), RIGHT("RIGHT")
    }

    override val TAG: String = "HprtHMZ3Printer BT"

    private val listOfLines = mutableListOf<HprtLine>()

    private var currentLineIsBold: Boolean = false
    private var currentLineIsFontBig: Boolean = false

    override fun initialize() {

        listOfLines.clear()
        // Starts at -1 so that a getstatus call that throws is treated like a bad status and the
        // port is reopened.
        var status = -1
        try {
            status = PrinterHelper.getstatus()
        } catch (ex: Exception) {
        }
        if (status != 0) {
            Logger.w("PrinterHelper.portClose: ${PrinterHelper.portClose()}")
            Logger.w("PrinterHelper.portOpenBT: ${PrinterHelper.portOpenBT(appContext, btAddress)}")
            PrinterHelper.LanguageEncode = WesternEuropeanEncoding.lowercase()
            PrinterHelper.Country(WesternEuropeanEncoding) // Western Europe
        }


    }

    override fun writeText(text: String) {

        fun getCurrentFont() : HprtFontStyle {
            return if (currentLineIsFontBig) {
                HprtFontStyle.LARGE(currentLineIsBold)
            } else {
                HprtFontStyle.NORMAL(currentLineIsBold)
            }
        }

        // NFD splits accented letters into a base letter and a combining mark, so the next step
        // keeps the base letter, e.g. "ã" becomes "a".
        val normalizedText = Normalizer.normalize(text, java.text.Normalizer.Form.NFD)
        // Get rid of non-ASCII characters
        val cleaned = "[^\\p{ASCII}]".toRegex().replace(normalizedText, "")
            // Normalize CRLF newlines to LF
            .replace("\r\n", "\n")

        val currentFont = getCurrentFont()

        // Trailing empty pieces are dropped, so text ending in "\n" adds no blank line, while
        // blank lines in the middle are kept.
        val textLines = cleaned.split("\n")
            .dropLastWhile { it.isEmpty() }

        for (textLine in textLines) {
            // Each piece is wrapped to the current font width with "\r\n" as the break and split
            // again, and each resulting line becomes its own Text entry.
            val lines = textLine.wrap(currentFont.maxCharsPerLine, "\r\n").split("\r\n")
            for (line in lines) {
                listOfLines.add(HprtLine.Text(line, currentFont))

            }
        }

    }

    override fun printBitmap(bitmap: Bitmap) {

        listOfLines.add(HprtLine.Image(bitmap))

    }

    override fun setUnderline() {
    }

    override fun setBoldText() {

        currentLineIsBold = true

    }

    override fun setNormalFont() {

        // Besides resetting the font flags this also resets alignment to LEFT; a trailing Align
        // entry is replaced, so back-to-back alignment calls leave only the last one.
        if (listOfLines.lastOrNull() is HprtLine.Align)
            listOfLines.removeAt(listOfLines.lastIndex)
        listOfLines.add(HprtLine.Align(ALIGN.LEFT))

        currentLineIsBold = false
        currentLineIsFontBig = false


    }

    override fun setBigFont() {

        // Big font always turns bold on as well.
        currentLineIsFontBig = true
        currentLineIsBold = true

    }

    override fun alignLeft() {

        if (listOfLines.lastOrNull() is HprtLine.Align)
            listOfLines.removeAt(listOfLines.lastIndex)
        listOfLines.add(HprtLine.Align(ALIGN.LEFT))

    }

    override fun alignCenter() {

        if  (listOfLines.lastOrNull() is HprtLine.Align)
            listOfLines.removeAt(listOfLines.lastIndex)
        listOfLines.add(HprtLine.Align(ALIGN.CENTER))

    }

    override fun alignRight() {

        if (listOfLines.lastOrNull() is HprtLine.Align)
            listOfLines.removeAt(listOfLines.lastIndex)
        listOfLines.add(HprtLine.Align(ALIGN.RIGHT))

    }

    /**
     * Always 48, even when big font is active and text wraps at 24.
     */
    override fun getCharsPerLine(): Int = MAX_CHARS_PER_LINE

    override fun end() {

        val groupsOf50 = listOfLines.chunked(50)

        groupsOf50.forEach { group ->

            val mediaHeight = group.map map@{ line ->
                when (line) {
                    is HprtLine.Text -> return@map (line.fontStyle.height)
                    is HprtLine.Image -> return@map (line.bitmap.height)
                    is HprtLine.Align -> return@map 0
                }
            }.sum()

            // mediaHeight sums the entry heights, e.g. three normal lines and a 100-dot image give
            // 3 * 30 + 100 = 190; Align entries add 0.
            PrinterHelper.printAreaSize("0", "203", "203", mediaHeight.toString(), "1")

            // The y position restarts at 0 for every batch because each batch is its own print
            // area.
            var currentHeight = 0
            group.forEach { line ->
                when (line) {
                    is HprtLine.Align -> {

                        PrinterHelper.Align(line.align.value)

                    }
                    is HprtLine.Text -> {

                        val font = line.fontStyle
                        // Style flags: bold adds 1 and LARGE adds 4, so a bold large line passes 5
                        // and a plain normal line passes 0.
                        var bold = 0

                        if (font.isBold)
                            bold = bold + 1
                        if (font is HprtFontStyle.LARGE)
                            bold = bold + (1 shl 2) //1 0 0

                        // x is always "0"; horizontal placement comes from the Align entry sent
                        // before it.
                        PrinterHelper.PrintCodepageTextCPCL(PrinterHelper.TEXT, font.fontName, "0", currentHeight.toString(), line.text, bold)

                        currentHeight += font.height

                    }
                    is HprtLine.Image -> {

                        val bitmap = line.bitmap

                        PrinterHelper.printBitmapCPCL(bitmap, 0, currentHeight, 1, 0, 0)

                        currentHeight += bitmap.height

                    }
                }

            }
            PrinterHelper.Print()

        }

        // Cleared so the next receipt starts from an empty buffer.
        listOfLines.clear()

    }

    override fun writeBytes(data: ByteArray) {



    }


    override fun cutPaper() {
    }

        override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {

            // The method argument is not used; a null bitmap leaves the buffer unchanged.
            val bitmap = qrData.toQRCodeBitmap(width)

            if (bitmap == null) return

            printBitmap(bitmap)

    }

}

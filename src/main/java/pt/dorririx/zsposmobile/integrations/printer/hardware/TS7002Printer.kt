/*
 * Drives a TS7002 terminal printer through the Cprinter native class, sending plain strings one
 * call at a time. Every writeText waits delayPerLine milliseconds first and reduces the text to
 * ASCII. Bold is the only style toggled on the device, and big font is shown as bold. The width
 * never changes with font. Alignment, cut and drawer requests go through writeBytes, using either
 * ESCCommand constants or the commands given to the constructor. initialize must succeed before
 * any other call, and end closes the device.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import android.pt.Cprinter
import java.text.Normalizer
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand

class TS7002Printer(
    private val maxCharsPerLine: Int,
    private val delayPerLine: Long,
    private val cutPaperCmd: ByteArray,
    private val openDrawerCmd: ByteArray
): ZSPrinterInterface {
    override val TAG = "TS7002Printer"

    private lateinit var printer: Cprinter

    /**
     * Any nonzero result from openPrinter aborts with an exception, leaving the printer unusable
     * for this instance.
     */
    override fun initialize() {
        printer = Cprinter()
        if (printer.openPrinter() != 0) {
            throw Exception("Printer not ready!")
        }
    }

    /**
     * Pauses before each write so the device can keep up; an interruption is swallowed and
     * printing goes on.
     */
    private fun delay() {
        try {
            Thread.sleep(delayPerLine)
        } catch (e: Exception) {}
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the ASCII filter
     * removes the marks, so "Ação" becomes "Acao". Characters with no ASCII base, such as "€", are
     * dropped entirely. CRLF pairs are also removed, so line breaks are not sent through this
     * text.
     */
    override fun writeText(text: String) {
        delay()
        val cleanText = Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace("[^\\p{ASCII}]".toRegex(), "")
            .replace("\r\n", "")
        printer.printString(cleanText)
    }

    override fun writeBytes(data: ByteArray) {

    }

    override fun printBitmap(bitmap: Bitmap) {

    }

    override fun printQRCode(
        qrData: String,
        width: Int,
        method: QRCodeMethod
    ) {

    }

    private fun printBitmapToTS7002(bmp: Bitmap?) {
        if (bmp == null) return

        val pixels = IntArray(bmp.byteCount)
        val dots = ByteArray(48)

        for (i in dots.indices) {
            dots[i] = 0x00
        }

        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)

        var bmpHeight = bmp.height
        var bmpWidth = bmp.width

        var blackPixelThreshold = 100
        val escSlaveMode24Bit = byteArrayOf(0x1B, 0x2A, 33,
            (bmpWidth and 0xff).toByte(),
            ((bmpWidth shr 8) and 0xff).toByte())

        if (bmpHeight % 24 != 0) {
            bmpHeight += 24 - (bmpHeight % 24)
        }

        if (bmpWidth % 8 != 0) {
            bmpWidth += 8 - (bmpWidth % 8)
        }

        val imageData = ByteArray((bmpWidth * 3) + escSlaveMode24Bit.size)

        for (i in escSlaveMode24Bit.indices) {
            imageData[i] = escSlaveMode24Bit[i]
        }

        var offset = 0

        for (y in 0 until bmpHeight) {
            var bitIndex = 0

            for (x in 0 until bmpWidth) {
                val pixelColor = pixels[y * bmpWidth + x]
                val r = (pixelColor and 0x00ff0000) shr 16
                val g = (pixelColor and 0x0000ff00) shr 8
                val b = (pixelColor and 0x000000ff)

                if (r < blackPixelThreshold && g < blackPixelThreshold &&
                    b < blackPixelThreshold) {
                    val mask = (1 shl (7 - (bitIndex % 8)))
                    dots[bitIndex / 8] = (dots[bitIndex / 8].toInt() or mask.toByte().toInt()).toByte()
                }

                bitIndex++
            }

            // Round the row's bit count up to whole bytes
            val rowBytes = (bitIndex + 7) / 8

            for (column in 0 until rowBytes) {
                imageData[offset + escSlaveMode24Bit.size + column] = dots[column]
            }

            offset += rowBytes

            if (offset == bmpWidth * 3) {
                printer.printImage(imageData)
            }

            for (k in dots.indices) {
                dots[k] = 0x00
            }
        }
    }

    /**
     * Normal font only turns bold off, so it also cancels setBoldText.
     */
    override fun setNormalFont() {
        printer.setBold(0)
    }

    override fun setBigFont() {
        printer.setBold(1)
    }

    override fun setBoldText() {
        printer.setBold(1)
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

    /**
     * Each line is one printLF call, and a count of zero or less sends nothing.
     */
    override fun feedLines(lines: Int) {
        repeat(lines) {
            printer.printLF()
        }
    }

    override fun cutPaper() {
        writeBytes(cutPaperCmd)
    }

    override fun openDrawer() {
        writeBytes(openDrawerCmd)
    }

    /**
     * Stays the same whatever font is set, since big font here only means bold.
     */
    override fun getCharsPerLine(): Int {
        return maxCharsPerLine
    }

    /**
     * Fills one full width, e.g. 32 dashes, printed in bold. Bold is always left off afterwards,
     * even if it was on before, and writeText strips the appended CRLF.
     */
    override fun printLineSeparator() {
        val chars = StringBuilder()
        repeat(getCharsPerLine()) { chars.append("-") }
        printer.setBold(1)
        writeText(chars.toString() + "\r\n")
        printer.setBold(0)
    }

    override fun printLineSignature() {
        val chars = StringBuilder()
        repeat(getCharsPerLine()) { chars.append("_") }
        printer.setBold(1)
        writeText(chars.toString() + "\r\n")
        printer.setBold(0)
    }

    override fun printLineHashtag() {
        val chars = StringBuilder()
        repeat(getCharsPerLine()) { chars.append("#") }
        printer.setBold(1)
        writeText(chars.toString() + "\r\n")
        printer.setBold(0)
    }

    /**
     * Closes the device, so initialize must run again before more printing.
     */
    override fun end() {
        printer.closePrinter()
    }
}

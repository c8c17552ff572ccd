/*
 * Common contract for printer drivers. The default methods build feeds and ruled lines from
 * getCharsPerLine() and writeText(), so they inherit each implementation's text cleaning and line
 * delay. openDrawer defaults to doing nothing.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod

interface ZSPrinterInterface {
    val TAG: String

    fun initialize()

    fun writeText(text: String)

    fun writeBytes(data: ByteArray)

    fun printQRCode(qrData: String, width: Int, method: QRCodeMethod)

    fun printBitmap(bitmap: Bitmap)

    fun setBoldText()

    fun setUnderline()

    fun setNormalFont()

    fun setBigFont()

    fun alignLeft()

    fun alignCenter()

    fun alignRight()

    fun getCharsPerLine(): Int

    fun end()

    fun cutPaper()

    fun feedLines(lines: Int) {
        // Each fed line is three spaces plus CRLF, so one writeText call and its delay are spent
        // per line; zero or negative counts feed nothing.
        for (i in 0 until lines) writeText("   \r\n")
    }

    fun openDrawer() {
        // openDrawer is device-specific; default no-op.
    }

    /**
     * Writes exactly getCharsPerLine() characters and then CRLF; 32 gives 32 '#' characters, and 0
     * gives just the line break.
     */
    fun printLineHashtag() {
        val sb = StringBuilder()
        val length = getCharsPerLine()

        for (i in 0 until length) {
            sb.append("#")
        }
        writeText(sb.append("\r\n").toString());
    }

    /**
     * Same layout as printLineHashtag, with '-' as the fill character.
     */
    fun printLineSeparator() {
        val sb = StringBuilder()
        val length = getCharsPerLine()

        for (i in 0 until length) {
            sb.append("-")
        }
        writeText(sb.append("\r\n").toString());
    }

    /**
     * Same layout again, with '_' to draw a signature line.
     */
    fun printLineSignature() {
        val sb = StringBuilder()
        val length = getCharsPerLine()

        for (i in 0 until length) {
            sb.append("_")
        }
        writeText(sb.append("\r\n").toString());
    }
}

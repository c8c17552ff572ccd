/*
 * Prints ESC/POS over the Bluetooth connection from BluetoothPrinter by wrapping the inherited
 * printer in an escpos-coffee EscPos object. initialize() runs the base setup first, so the
 * inherited printer exists before it is wrapped. Text is reduced to plain ASCII, and the font
 * setters do nothing in this printer. end() finishes the base session and then closes the wrapper.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap

import com.github.anastaciocintra.escpos.EscPos
import com.github.anastaciocintra.escpos.image.Bitonal
import com.github.anastaciocintra.escpos.image.BitonalThreshold
import com.github.anastaciocintra.escpos.image.EscPosImage
import com.github.anastaciocintra.escpos.image.RasterBitImageWrapper

import java.io.IOException
import java.text.Normalizer

import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.CoffeeImageAndroidImpl

class EscPosCoffeePrinter(
    deviceAddress: String, isHalePrinter: Boolean, isDatamaxBTPrinter: Boolean,
    lineDelay: Long, maxCharsPerLine: Int,
    cutPaperCmd: ByteArray, openDrawerCmd: ByteArray,
) : BluetoothPrinter(
        deviceAddress, isHalePrinter, isDatamaxBTPrinter, lineDelay,
        maxCharsPerLine, cutPaperCmd, openDrawerCmd
    )
{
    override val TAG = "EscPosCoffeePrinter"

    private lateinit var escPrinter: EscPos

    @Throws(IOException::class)
    override fun initialize() {
        // The base must initialize first because EscPos wraps the printer that this step creates.
        super.initialize()
        escPrinter = EscPos(printer)
    }

    override fun setBigFont() {}
    override fun setBoldText() {}
    override fun setUnderline() {}
    override fun setNormalFont() {}

    override fun writeBytes(data: ByteArray) {
        for (b in data) {
            escPrinter.write(b.toInt())
        }
    }

    override fun writeText(text: String) {
        // NFD splits an accented letter into its base letter and a combining mark; the regex then
        // drops the mark, so "ção" prints as "cao".
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        val withoutAccents = "[^\\p{ASCII}]".toRegex().replace(normalized, "")
        // Only CRLF pairs are removed; a lone \n is kept.
        escPrinter.write(withoutAccents.replace("\r\n", ""))
    }

    override fun printBitmap(bitmap: Bitmap) {
        val imageWrapper = RasterBitImageWrapper()
        // Each pixel becomes black or white by threshold, and the raster wrapper sends the result
        // as an image command.
        val bitonal: Bitonal = BitonalThreshold()
        val escposImage = EscPosImage(CoffeeImageAndroidImpl(bitmap), bitonal)
        escPrinter.write(imageWrapper, escposImage)
    }

    override fun cutPaper() {
        // This override sends the library's full cut and does not call the base cutPaper.
        escPrinter.cut(EscPos.CutMode.FULL)
    }

    override fun end() {
        super.end()
        try {
            // A failure on close is only logged, so end() does not throw from this step.
            escPrinter.close()
        } catch (e: Exception) {
            Logger.w(TAG, e)
        }
    }
}

/*
 * Drives a PAX terminal's built-in printer through the DAL IPrinter. initialize binds and
 * configures the device, and the text, bitmap, font and alignment calls queue content. end then
 * starts the print and turns the returned status into a ZSException. Text is cut down to ASCII, QR
 * codes print as centered bitmaps, and raw bytes and underline are ignored.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.pax.dal.entity.EFontTypeAscii
import com.pax.dal.entity.EFontTypeExtCode
import com.pax.dal.IPrinter
import java.text.Normalizer
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

@Suppress("MemberVisibilityCanBePrivate")

class PaxPrinter(private val grayLevel: Int, private val maxCharsPerLine: Int) : ZSPrinterInterface {
    //------------------------------------------------------------------------------
    //PROPERTIES & VARIABLES
    override val TAG = "PaxPrinter"
    /**
     * Set only by initialize, and every other method uses it, so calling any of them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var printer: IPrinter
    //------------------------------------------------------------------------------
    //METHODS
    override fun initialize() {
        printer = ZSPosMobile.dalPAX!!.printer
        printer.init()
        printer.setGray(grayLevel)
    }

    override fun writeText(text: String) {
        val regex = Regex("[^\\p{ASCII}]")
        // NFD splits accented letters into a base letter and a combining mark, and the regex then
        // drops all non-ASCII characters, so "Ação" prints as "Acao". A character with no ASCII
        // base, such as "€", disappears.
        val translateText = Normalizer.normalize(text, Normalizer.Form.NFD).replace(regex, "")
        // Splits only on CRLF, so a lone \n stays inside a line. Trailing empty lines are dropped,
        // but blank lines in between are kept.
        val lines = translateText.split(Regex("\r\n")).dropLastWhile { it.isEmpty() }
        for (line in lines) {
            printer.printStr(line, null)
            printer.step(0)
        }

    }


    /**
     * For a 200-dot bitmap the indent is (384 - 200) / 2 = 92. The indent is then reset to 0 so
     * that later content is not shifted.
     */
    override fun printBitmap(bitmap: Bitmap) {
        // Center the bitmap on the 384-dot print head
        printer.leftIndent((384 - bitmap.width) / 2)
        printer.printBitmap(bitmap)
        printer.leftIndent(0)
    }

    /**
     * Makes the same calls as setBigFont, so bold and big text print identically.
     */
    override fun setBoldText() {
        printer.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_16_16)
        printer.doubleHeight(true, true)
    }

    override fun setUnderline() {
        //Not available
    }

    /**
     * Undoes what the other style calls change: font, double height, inversion, and alignment back
     * to mode 0, the mode alignLeft uses.
     */
    override fun setNormalFont() {
        printer.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_16_16)
        printer.doubleHeight(false, false)
        printer.invert(false)
        // Error is caught as well as Exception, so any throwable from setAlignMode is only logged
        // and the remaining print calls still run.
        try {
            printer.setAlignMode(0)
        } catch (e: Exception) {
            Logger.w(e)
        } catch (e: Error) {
            Logger.w(e)
        }
    }

    override fun setBigFont() {
        printer.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_16_16)
        printer.doubleHeight(true, true)
    }

    override fun alignLeft() {
        try {
            printer.setAlignMode(0)
        } catch (e: Exception) {
            Logger.w(e)
        } catch (e: Error) {
            Logger.w(e)
        }
    }

    override fun alignCenter() {
        try {
            printer.setAlignMode(1)
        } catch (e: Exception) {
            Logger.w(e)
        } catch (e: Error) {
            Logger.w(e)
        }
    }

    override fun alignRight() {
        try {
            printer.setAlignMode(2)
        } catch (e: Exception) {
            Logger.w(e)
        } catch (e: Error) {
            Logger.w(e)
        }
    }

    override fun cutPaper() {
        try {
            printer.cutPaper(0)
        } catch (e: Exception) {
            Logger.w(e)
        } catch (e: Error) {
            Logger.w(e)
        }
    }

    override fun getCharsPerLine(): Int {
        return maxCharsPerLine
    }

    /**
     * Nothing reaches the paper until this call. start() prints the queued content and returns a
     * status code. Only 0 counts as success, and every other code, listed or not, throws a
     * ZSException with a matching message.
     */
    override fun end() {
        when (val result = printer.start()) {
            0 -> {}
            1 -> throw ZSException(R.string.error_printer_busy)
            2 -> throw ZSException(R.string.printer_out_of_paper)
            3 -> throw ZSException(R.string.printer_data_error)
            4 -> throw ZSException(R.string.hardware_error)
            8 -> throw ZSException(R.string.printer_overheat)
            9 -> throw ZSException(R.string.printer_low_voltage)
            -16 -> throw ZSException(R.string.error_printer_unfinished)
            -2 -> throw ZSException(R.string.error_printer_buf_overflow)
            -5 -> throw ZSException(R.string.printer_cover_open)
            -6 -> throw ZSException(R.string.error_cutting_paper)
            -4 -> throw ZSException(R.string.printer_no_ttf_file)
            else -> throw ZSException(R.string.unknown_error)
        }
    }

    override fun writeBytes(data: ByteArray) {
        //No action required for this type of printer
    }

    /**
     * The method argument is unused, and if toQRCodeBitmap returns null nothing prints and no
     * error is raised.
     */
    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        val qrCodeBitmap = qrData.toQRCodeBitmap( width) ?: return
        printBitmap(qrCodeBitmap)
    }
    //------------------------------------------------------------------------------
}

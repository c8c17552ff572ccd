/*
 * Drives a built-in printer through the PosApiHelper singleton, as one ZSPrinterInterface
 * implementation. initialize() must run first, because it assigns the lateinit printer that every
 * other method uses; it also applies the gray level and a 24x24 font. Text, bitmaps and QR codes
 * go through PosApiHelper calls, and bold, underline and alignment are flags set on the same
 * helper. Images and QR codes are centered and then reset to left alignment. end() calls
 * PrintStart and throws on any non-zero result.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.vivawallet.PosApiHelper
import pt.dorririx.zsposmobile.tools.toBlackWhite
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class CiontekCS30Printer(
    private val grayLevel: Int, val maxCharsPerLine: Int
) : ZSPrinterInterface {
    override val TAG = "CiontekCS30Printer"

    private lateinit var printer: PosApiHelper

    override fun getCharsPerLine(): Int = maxCharsPerLine

    @Throws(ZSException::class)
    override fun initialize() {
        printer = PosApiHelper.getInstance()
        // Any non-zero result from PrintInit aborts here, before the gray level or font is set.
        if (printer.PrintInit() != 0) throw ZSException(R.string.error_printer_init)
        printer.PrintSetGray(grayLevel)
        // Only -1 counts as disconnected; every other status code lets initialization go on.
        if (printer.PrintCheckStatus() == -1) throw ZSException(R.string.printer_not_connected)
        printer.PrintSetFont(24, 24, 0)
    }

    override fun writeText(text: String) {
        // 0 is success, -4002 and -4003 map to specific messages, and any other code maps to the
        // generic printing error.
        when (printer.PrintStr(text)) {
            0 -> {}
            -4002 -> throw ZSException(R.string.printer_out_of_paper)
            -4003 -> throw ZSException(R.string.printer_data_error)
            else -> throw ZSException(R.string.unknown_error_printing)
        }
    }

    override fun writeBytes(data: ByteArray) {}

    override fun printBitmap(bitmap: Bitmap) {
        alignCenter()
        printer.PrintBmp(bitmap.toBlackWhite())
        alignLeft()
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        if (method == QRCodeMethod.BITMAP) {
            // A null bitmap prints nothing and leaves the alignment unchanged.
            val qrCode = qrData.toQRCodeBitmap(width) ?: return
            alignCenter()
            printer.PrintBmp(qrCode)
            alignLeft()
        } else {
            alignCenter()
            // Width is passed as both dimensions, so the code is square.
            printer.PrintQrCode_Cut(qrData, width, width, "QR_CODE")
            alignLeft()
        }
    }

    override fun setBoldText() { printer.PrintSetBold(1) }

    override fun setUnderline() { printer.PrintSetUnderline(1) }

    /**
     * Unlike the single setters, this also resets alignment to left.
     */
    override fun setNormalFont() {
        printer.PrintSetBold(0)
        printer.PrintSetUnderline(0)
        printer.PrintSetAlign(0)
    }

    /**
     * Only bold is turned on; the font size set in initialize() stays the same.
     */
    override fun setBigFont() { printer.PrintSetBold(1) }

    override fun alignLeft() { printer.PrintSetAlign(0) }

    override fun alignCenter() { printer.PrintSetAlign(1) }

    override fun alignRight() { printer.PrintSetAlign(2) }

    override fun cutPaper() {}

    override fun end() {
        if(printer.PrintStart() == 0) return
        throw ZSException(R.string.unknown_error_printing)
    }
}

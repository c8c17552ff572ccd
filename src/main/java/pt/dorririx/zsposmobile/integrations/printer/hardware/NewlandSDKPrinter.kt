package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod

/**
 * Built-in printer of the Newland N910 Pro, driven through the Newland NSDK. The NSDK is not part
 * of this build (no stand-in for it in stubs/java), so the printer never becomes ready:
 * initialize() throws the printer-init error, as for a device without the print service.
 */
class NewlandSDKPrinter : ZSPrinterInterface {

    override val TAG: String = "NewlandSDKPrinter"

    override fun initialize() {
        throw ZSException(R.string.error_printer_init)
    }

    override fun writeText(text: String) {}
    override fun writeBytes(data: ByteArray) {}
    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {}
    override fun printBitmap(bitmap: Bitmap) {}
    override fun setBoldText() {}
    override fun setUnderline() {}
    override fun setNormalFont() {}
    override fun setBigFont() {}
    override fun alignLeft() {}
    override fun alignCenter() {}
    override fun alignRight() {}
    override fun getCharsPerLine(): Int = MAX_CHARS_PER_LINE
    override fun end() {}
    override fun cutPaper() {}

    companion object {
        const val MAX_CHARS_PER_LINE = 32
    }
}

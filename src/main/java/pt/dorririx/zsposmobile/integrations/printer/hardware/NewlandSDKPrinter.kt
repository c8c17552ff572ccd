package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.newland.nsdk.esc.api.ESCPrinter
import com.newland.nsdk.esc.common.ESCPrinterException
import com.newland.nsdk.esc.internal.ESCPrinterImpl
import java.io.ByteArrayOutputStream
import java.text.Normalizer
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.decodeToListByteArray
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

/**
 * Built-in printer of the Newland N910 Pro, driven through the Newland NSDK's ESC/POS printer. Each
 * call adds ESC/POS data to the job and end() hands the whole job to the SDK at once. Text is sent
 * as ASCII, with accents stripped; QR codes print as images.
 */
class NewlandSDKPrinter : ZSPrinterInterface {

    override val TAG: String = "NewlandSDKPrinter"

    private var printer: ESCPrinter? = null
    private val job = ByteArrayOutputStream()

    override fun initialize() {
        printer = try {
            ESCPrinterImpl.getInstance()
        } catch (e: Exception) {
            Logger.w(TAG, e)
            throw ZSException(R.string.error_printer_init)
        } catch (e: Error) {
            // The SDK's native print module is missing on other devices
            Logger.w(TAG, e)
            throw ZSException(R.string.error_printer_init)
        }
        job.reset()
        writeBytes(ESCCommand.RESET)
        writeBytes(ESCCommand.ALIGN_LEFT)
    }

    override fun writeText(text: String) {
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        writeBytes(normalized.replace("[^\\p{ASCII}]".toRegex(), "").toByteArray())
    }

    override fun writeBytes(data: ByteArray) {
        job.write(data)
    }

    /** method is ignored: the code prints as an image, and nothing prints if none can be built. */
    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        qrData.toQRCodeBitmap(width)?.let { printBitmap(it) }
    }

    override fun printBitmap(bitmap: Bitmap) {
        bitmap.decodeToListByteArray()?.forEach { writeBytes(it) }
    }

    override fun setBoldText() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    override fun setUnderline() {
    }

    override fun setNormalFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
    }

    override fun setBigFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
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

    override fun getCharsPerLine(): Int = MAX_CHARS_PER_LINE

    /** Prints the job. Without initialize() there is no printer and the job is dropped. */
    override fun end() {
        val data = job.toByteArray()
        job.reset()
        val escPrinter = printer ?: throw ZSException(R.string.printer_not_initialized)
        if (data.isEmpty()) return
        try {
            escPrinter.exec(data)
        } catch (e: ESCPrinterException) {
            throw ZSException(R.string.printer_data_error, e.message ?: "")
        }
    }

    override fun cutPaper() {
        writeBytes(CUT_PAPER)
    }

    companion object {
        const val MAX_CHARS_PER_LINE = 32

        /** GS V 0: full cut. */
        private val CUT_PAPER = byteArrayOf(0x1D, 0x56, 0x00)
    }
}

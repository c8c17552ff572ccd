/*
 * Sends ESC/POS output to a printer on a serial port through GenericUart. initialize opens the
 * port and sends reset and left-align; every other method writes through serial, so calling one
 * before initialize fails with Kotlin's lateinit access exception. Each write sleeps lineDelay
 * milliseconds first. Images and QR codes always go out as bitmap chunks, while cutting and
 * opening the drawer send the byte commands supplied to the constructor.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap

import java.text.Normalizer

import pt.dorririx.zsposmobile.activities.settings.printer.model.SerialConfig
import pt.dorririx.zsposmobile.helpers.GenericUart
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.decodeToListByteArray
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

open class SerialPrinter(
    private val config: SerialConfig,
    private val lineDelay: Long,
    private val maxCharsPerLine: Int,
    private val openDrawerCmd: ByteArray,
    private val cutPaperCmd: ByteArray
) : ZSPrinterInterface {
    private lateinit var serial: GenericUart

    override val TAG: String = "SerialPrinter"

    override fun initialize() {
        serial = GenericUart()

        // The device path is the prefix and the port joined with no separator.
        serial.config("${config.prefix}${config.port}",
                        config.baudRate,
                             config.dataBits,
                                config.stopBits)
        serial.write(ESCCommand.RESET)
        serial.write(ESCCommand.ALIGN_LEFT)
    }

    override fun writeText(text: String) {
        delay()
        // The delay runs before normalising. Besides stripping accents, CRLF is turned into a
        // single LF so each line break sends one byte.
        val normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD)
        // Remove accents and any other non-ASCII characters
        val cleanText = normalizedText.replace("[^\\p{ASCII}]".toRegex(), "")
            .replace("\r\n","\n")

        serial.write(cleanText.toByteArray())
    }

    override fun writeBytes(data: ByteArray) {
        delay()
        serial.write(data)
    }

    override fun printBitmap(bitmap: Bitmap) {
        // A null conversion result prints nothing, and each chunk is written with its own delay.
        bitmap.decodeToListByteArray()?.forEach {
            writeBytes(it)
        }
    }

    /**
     * method is ignored here: every QR code is rendered as a bitmap of the given width.
     */
    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        qrData.toQRCodeBitmap(width)?.let { qrBitmap ->
            printBitmap(qrBitmap)
        }
    }

    /**
     * Sends exactly the same bytes as setBigFont.
     */
    override fun setBoldText() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    override fun setNormalFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
    }

    override fun setBigFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    /**
     * Sends nothing on this printer.
     */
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

    override fun cutPaper() {
        writeBytes(cutPaperCmd)
    }
    override fun openDrawer() {
        writeBytes(openDrawerCmd)
    }

    override fun getCharsPerLine(): Int {
        return maxCharsPerLine
    }
    /**
     * Closes the port but keeps the object; initialize assigns a new GenericUart if called again.
     */
    override fun end() {
        serial.close();
    }

    /**
     * Only InterruptedException is caught and it is swallowed, so the write goes ahead early.
     */
    private fun delay() {
        if(lineDelay > 0) {
            try {
                Thread.sleep(lineDelay)
            } catch (e: InterruptedException) {
            }
        }
    }
}

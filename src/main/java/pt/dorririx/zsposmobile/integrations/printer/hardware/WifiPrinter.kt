/*
 * Sends ESC/POS bytes over a raw TCP socket to a network printer on port 9100. initialize must run
 * first: it connects with a six-second timeout, takes the output stream after short pauses and
 * switches the printer to receipt mode. Every later command goes through writeBytes or writeText,
 * which apply an optional per-line delay and flush around each write, so output is sent
 * immediately. QR codes are encoded according to the chosen QRCodeMethod. end closes the stream
 * and then the socket.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.github.anastaciocintra.escpos.barcode.QRCode
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.text.Normalizer
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.QrCodeCreator
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.decodeToListByteArray
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class WifiPrinter(
    private val ip: String,
    private val lineDelay: Long,
    private val charsPerLine: Int,
    private val openDrawerCmd: ByteArray,
    private val cutPaperCmd: ByteArray,
) : ZSPrinterInterface {

    companion object {
        private const val TCP_DEFAULT_PORT = 9100
        private const val TIMEOUT = 6000
    }

    /**
     * These are lateinit, so calling any write before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tcpSocket: Socket
    private lateinit var printerOutputStream: OutputStream

    override val TAG = "WifiPrinter"

    @Throws(IOException::class)
    override fun initialize() {
        tcpSocket = Socket()
        val soloAddress: SocketAddress = InetSocketAddress(ip, TCP_DEFAULT_PORT)
        tcpSocket.connect(soloAddress, TIMEOUT)
        try {
            Thread.sleep(1000)
        } catch (_: Exception) {
        }
        printerOutputStream = tcpSocket.getOutputStream()
        try {
            Thread.sleep(1000)
        } catch (_: Exception) {
        }
        printerOutputStream.write(ESCCommand.SET_RECEIPT_MODE)
    }

    /**
     * A zero or negative lineDelay skips the pause entirely.
     */
    private fun lineDelay() {
        if (lineDelay > 0) {
            try {
                Thread.sleep(lineDelay)
            } catch (_: InterruptedException) {
            }
        }
    }

    @Throws(IOException::class)
    override fun writeText(text: String) {
        lineDelay()
        printerOutputStream.flush()
        val sanitizedText =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace("[^\\p{ASCII}]".toRegex(), "")
        printerOutputStream.write(sanitizedText.toByteArray(Charsets.UTF_8))
        printerOutputStream.flush()
    }

    @Throws(IOException::class)
    override fun writeBytes(data: ByteArray) {
        lineDelay()
        printerOutputStream.flush()
        printerOutputStream.write(data)
        printerOutputStream.flush()

    }

    @Throws(IOException::class)
    override fun printBitmap(bitmap: Bitmap) {
        // Each chunk is written and flushed separately. A null result prints nothing.
        val byteArrays = bitmap.decodeToListByteArray()
        byteArrays?.forEach { bytes ->
            writeBytes(bytes)
        }
    }

    @Throws(IOException::class)
    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // Integer division: a width of 420 gives a module size of 10, and widths under 42 give 0.
        val moduleSize = width / 42
        when (method) {
            QRCodeMethod.WOOSIM -> {
                val qrBmp = qrData.toQRCodeBitmap(width)
                if (qrBmp != null) {
                    // The helper returns several byte chunks, and each one goes through
                    // writeBytes, so the line delay applies to each chunk.
                    WoosimPrinter.getWoosimBitmapBytes(qrBmp, 0, 416).forEach { bytes ->
                        writeBytes(bytes)
                    }
                }
            }
            QRCodeMethod.METHOD1 -> {
                val qrCode =
                    QrCodeCreator.getEscPosCoffeeQrCode(
                        qrData,
                        moduleSize,
                        QRCode.QRModel._1_Default
                    )
                writeBytes(qrCode)

            }
            QRCodeMethod.METHOD2 -> {
                val qrCode =
                    QrCodeCreator.getEscPosCoffeeQrCode(qrData, moduleSize, QRCode.QRModel._2)
                writeBytes(qrCode)
            }
            QRCodeMethod.T9 -> {
                val qrCode = QrCodeCreator.getQrT9Method(qrData, 9, moduleSize)
                writeBytes(qrCode)
            }
            // This renders the QR code as a bitmap and prints it through printBitmap's chunked
            // writes, not through a native QR command.
            QRCodeMethod.BITMAP -> {
                val qrBmp = qrData.toQRCodeBitmap(width)
                if (qrBmp != null) {
                    printBitmap(qrBmp)
                }
            }
            QRCodeMethod.SAM4S -> {
                val qrCode = QrCodeCreator.getQrSAM4SMethod(qrData, moduleSize)
                // The SAM4S encoding comes back as a sequence of commands that are sent one after
                // another.
                qrCode.forEach {
                    writeBytes(it)
                }

            }

        }

    }

    @Throws(IOException::class)
    override fun setBoldText() {
        // Resets to the standard font and then applies the big font, the same bytes that
        // setBigFont sends.
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    @Throws(IOException::class)
    override fun setNormalFont() {
        writeBytes(ESCCommand.STANDARD_FONT)

    }

    @Throws(IOException::class)
    override fun setBigFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)

    }

    override fun setUnderline() {
    }

    @Throws(IOException::class)
    override fun alignLeft() {
        writeBytes(ESCCommand.ALIGN_LEFT)
    }

    @Throws(IOException::class)
    override fun alignCenter() {
        writeBytes(ESCCommand.ALIGN_CENTER)
    }

    @Throws(IOException::class)
    override fun alignRight() {
        writeBytes(ESCCommand.ALIGN_RIGHT)
    }

    @Throws(IOException::class)
    override fun cutPaper() {
        writeBytes(cutPaperCmd)
    }

    override fun getCharsPerLine(): Int {
        return charsPerLine
    }

    @Throws(IOException::class)
    override fun openDrawer() {
        writeBytes(openDrawerCmd)
    }

    override fun end() {
        // If end runs before initialize, reading the lateinit stream throws, and the catch logs it
        // instead of propagating.
        try {
            printerOutputStream.flush()
            printerOutputStream.close()
        } catch (e: Exception) {
            Logger.w(e)
        } finally {
            // The socket is closed in finally, so it is released even if flushing or closing the
            // stream fails. The isInitialized check avoids touching a socket that was never
            // created.
            try {
                if (::tcpSocket.isInitialized) tcpSocket.close()
            } catch (e: Exception) {
                Logger.w(e)
            }
        }
    }
}

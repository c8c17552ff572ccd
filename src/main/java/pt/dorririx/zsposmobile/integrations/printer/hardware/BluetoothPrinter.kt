/*
 * Drives a receipt printer over a Bluetooth RFCOMM serial socket and turns formatting calls into
 * raw byte writes on the socket's output stream. initialize must run first. It tries the
 * serial-port UUID socket up to three times and then falls back to a socket on channel 1. On
 * success it stores the output stream in printer and sends a setup sequence, and end closes both.
 * The write methods all go through printer and are silently skipped while it is null. Hale mode
 * sends one byte at a time with lineDelay before each byte, while other printers get one delay per
 * buffer; Datamax mode uses its own font, charset and QR commands and ignores alignment.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.graphics.Bitmap
import com.github.anastaciocintra.escpos.barcode.QRCode
import java.io.IOException
import java.io.OutputStream
import java.text.Normalizer
import java.util.UUID
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.QrCodeCreator
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.decodeToListByteArray
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

/**
 * lineDelay is in milliseconds, since it is passed to Thread.sleep, and initialize overwrites it
 * with 5 for Datamax printers; maxCharsPerLine is only reported back through getCharsPerLine and
 * does not wrap text here.
 */
open class BluetoothPrinter(
    protected val deviceAddress: String,
    private val isHalePrinter: Boolean,
    private val isDatamaxBTPrinter: Boolean,
    private var lineDelay: Long,
    private val maxCharsPerLine: Int,
    private val cutPaperCmd: ByteArray,
    private val openDrawerCmd: ByteArray

) : ZSPrinterInterface {

    /**
     * Null until initialize creates it, and reset to null after each failed connect so that the
     * next attempt builds a fresh socket.
     */
    private var btSocket: BluetoothSocket? = null

    /**
     * Set from the socket's output stream only after a successful connect; subclasses can write to
     * it directly.
     */
    protected var printer: OutputStream? = null

    override val TAG: String = BluetoothPrinter::class.java.simpleName

    companion object {
        /**
         * Standard Serial Port Profile service UUID.
         */
        private val SERIAL_PORT_SERVICE_CLASS_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        private const val BT_CONNECT_ATTEMPTS = 3
    }

    @SuppressLint("MissingPermission")
    override fun initialize() {
        // Every failure here, including the explicit throw when no attempt connects, lands in the
        // outer catch, which closes the socket and rethrows a generic exception, so callers see
        // the same message whatever the cause.
        try {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            val device = bluetoothAdapter.getRemoteDevice(deviceAddress)
            // A running discovery scan slows RFCOMM connects, so it is stopped before connecting.
            if (bluetoothAdapter.isDiscovering) bluetoothAdapter.cancelDiscovery()
            // Created before the loop, so the first attempt skips the null check below and uses
            // this socket.
            btSocket = device.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID)

            var success = false
            for (k in 1..BT_CONNECT_ATTEMPTS) {
                Logger.log("BTConnect Method 1 - UUID $SERIAL_PORT_SERVICE_CLASS_UUID - Attempt $k")
                try {
                    // A failed attempt closes the socket, so a new one is needed to retry
                    if (btSocket == null) {
                        btSocket = device.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID)
                    }
                    btSocket?.connect()
                    success = true
                    break
                } catch (e: Exception) {
                    Logger.w(e)
                    try {
                        btSocket?.close()
                    } catch (_: Exception) {
                        // Ignore
                    }
                    // Clearing the field makes the next iteration create a new socket.
                    btSocket = null
                }

                // Last attempt failed: fall back to a socket on RFCOMM channel 1
                if (k >= BT_CONNECT_ATTEMPTS) {
                    try {
                        // The channel-based factory is reached by reflection because it is not
                        // public BluetoothDevice API; if the lookup or call fails, btSocket stays
                        // null from the failed attempt above and the loop below does nothing.
                        val m = device.javaClass.getMethod(
                            "createInsecureRfcommSocket", Int::class.javaPrimitiveType
                        )
                        btSocket = m.invoke(device, 1) as BluetoothSocket
                    } catch (e: Exception) {
                        Logger.w(e)
                    }

                    // Each failure nulls btSocket and nothing in this loop recreates it, so after
                    // one failed connect the remaining iterations skip their body.
                    for (n in 1..BT_CONNECT_ATTEMPTS) {
                        if (btSocket != null) {
                            Logger.log("BTConnect Method 2 - Attempt $n")
                            try {
                                btSocket?.connect()
                                success = true
                                break
                            } catch (e: Exception) {
                                Logger.w(e)
                                try {
                                    btSocket?.close()
                                    btSocket = null
                                } catch (ex: Exception) {
                                    Logger.w(ex)
                                }
                            }
                        }
                    }
                }
            }
            if (success) {
                Logger.log("Connected to Bluetooth!")
                if (btSocket?.outputStream != null) {
                    printer = btSocket?.outputStream
                    printer?.flush()

                    // Datamax gets a 5 ms delay, its charset and the normal font; other printers
                    // get a reset, receipt mode and left alignment before the buffer is flushed.
                    if (isDatamaxBTPrinter) {
                        lineDelay = 5
                        writeBytes(ESCCommand.DM_EscCharset)
                        setNormalFont()
                    } else {
                        // Reset printer
                        writeBytes(ESCCommand.RESET)
                        writeBytes(ESCCommand.SET_RECEIPT_MODE)
                        writeBytes(ESCCommand.ALIGN_LEFT)
                    }

                    printer?.flush()
                }
            } else {
                Logger.log("Unable to connect to Bluetooth!")
                printer?.close()
                throw Exception("Unable to connect to Bluetooth!")
            }

            // Each successful initialize blocks the caller for two more seconds after setup.
            Thread.sleep(2000)

        } catch (e: Exception) {
            Logger.w(e)
            Logger.log("Unable to connect to Bluetooth!")
            try {
                btSocket?.close()
            } catch (ex: IOException) {
                // Ignore
            }
            throw Exception("Unable to connect to Bluetooth!")
        }
    }

    override fun setUnderline() {
    }

    /**
     * Zero or a negative value disables the pause; an interrupt is caught and dropped without
     * restoring the thread's interrupt flag.
     */
    private fun delay() {
        if (lineDelay > 0) {
            try {
                Thread.sleep(lineDelay)
            } catch (_: InterruptedException) {
                // ignore
            }
        }
    }

    override fun writeText(text: String) {
        // NFD splits an accented letter into its base letter plus combining marks, and the regex
        // then removes every non-ASCII character, so "ção" prints as "cao"; a character with no
        // ASCII base, such as "€", vanishes entirely.
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        val sanitized = normalized.replace("[^\\p{ASCII}]".toRegex(), "")

        // With only ASCII left, each character is one byte; in Hale mode a 40-character line with
        // lineDelay 5 therefore takes at least 200 ms.
        if (isHalePrinter) {
            for (b in sanitized.toByteArray()) {
                delay()
                printer?.write(b.toInt())
            }
        } else {
            delay()
            printer?.flush()
            printer?.write(sanitized.toByteArray())
            printer?.flush()
        }
    }

    override fun writeBytes(data: ByteArray) {
        // An empty array returns before any delay or flush, so an empty cut or drawer command
        // costs nothing.
        if (data.isEmpty()) return

        if (isHalePrinter) {
            for (b in data) {
                delay()
                printer?.write(b.toInt())
            }
        } else {
            delay()
            printer?.flush()
            printer?.write(data)
            printer?.flush()
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        // A null result from the decoder prints nothing; otherwise each raster line goes out as a
        // separate write with its own delay.
        val escBitmapDataLines = bitmap.decodeToListByteArray()
        escBitmapDataLines?.forEach{ line ->
            writeBytes(line)
        }
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // The width is divided by a fixed 42 to get the QR size: width 252 gives 6, and any width
        // below 42 gives 0. Datamax ignores both width and method.
        val caractersPerLine = 42
        if (isDatamaxBTPrinter) {
            QrCodeCreator.getDatamaxQrCode(qrData).forEach{ line ->
                writeBytes(line)
            }
        } else {
            val qrWidth = width / caractersPerLine
            when (method) {
                QRCodeMethod.T9 -> {
                    writeBytes(QrCodeCreator.getQrT9Method(qrData,9, qrWidth))
                }
                QRCodeMethod.METHOD1 -> {
                    writeBytes(QrCodeCreator.getEscPosCoffeeQrCode(qrData, qrWidth, QRCode.QRModel._1_Default))
                }
                QRCodeMethod.METHOD2 -> {
                    writeBytes(QrCodeCreator.getEscPosCoffeeQrCode(qrData, qrWidth, QRCode.QRModel._2))
                }

                QRCodeMethod.SAM4S -> {
                    QrCodeCreator.getQrSAM4SMethod(qrData, qrWidth).forEach{ line ->
                        writeBytes(line)
                    }
                }

                QRCodeMethod.BITMAP -> {
                    // If the bitmap cannot be built, the let is skipped and no QR code is printed.
                    qrData.toQRCodeBitmap(width)?.let { printBitmap(it) }
                }

                QRCodeMethod.WOOSIM -> {
                    qrData.toQRCodeBitmap(width)?.let {
                        WoosimPrinter.getWoosimBitmapBytes(it, 0, 416).forEach{ line ->
                            writeBytes(line)
                        }
                    }
                }
            }
        }
    }

    /**
     * Font commands are written straight to printer and bypass writeBytes, so they get no delay
     * and no per-byte Hale path; on non-Datamax printers this sends the same bytes as setBigFont.
     */
    override fun setBoldText() {
        if (isDatamaxBTPrinter) {
            printer?.write(ESCCommand.DM_EscFontBold)
            printer?.write(ESCCommand.DM_EscFontBig)
        } else {
            printer?.write(ESCCommand.STANDARD_FONT)
            printer?.write(ESCCommand.FONT_BIG)
        }
    }

    override fun setNormalFont() {
        if (isDatamaxBTPrinter) {
            printer?.write(ESCCommand.DM_EscFontNotBold)
            printer?.write(ESCCommand.DM_EscFontNormal)
        } else {
            printer?.write(ESCCommand.STANDARD_FONT)
        }
    }

    override fun setBigFont() {
        if (isDatamaxBTPrinter) {
            printer?.write(ESCCommand.DM_EscFontBold)
            printer?.write(ESCCommand.DM_EscFontBig)
        } else {
            printer?.write(ESCCommand.STANDARD_FONT)
            printer?.write(ESCCommand.FONT_BIG)
        }
    }

    override fun alignLeft() {
        // On Datamax printers every alignment call is a no-op.
        if (isDatamaxBTPrinter) return
        writeBytes(ESCCommand.ALIGN_LEFT)
    }

    override fun alignCenter() {
        if (isDatamaxBTPrinter) return
        writeBytes(ESCCommand.ALIGN_CENTER)
    }

    override fun alignRight() {
        if (isDatamaxBTPrinter) return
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
     * The socket is closed before the stream is flushed, and an exception at any step skips the
     * remaining steps and is only logged.
     */
    override fun end() {
        try {
            btSocket?.close()
            printer?.flush()
            printer?.close()
            Logger.log("Closing BT Socket...")
        } catch (ex: Exception) {
            Logger.w(TAG, ex)
        }
    }
}

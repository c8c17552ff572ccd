/*
 * Sends receipt output to a Bluetooth printer through PrinterInstance.mPrinter, after initialize
 * has asked T9BTPrinterHelper to connect. Text is reduced to plain ASCII before it is sent, and
 * font changes go out as ESCCommand bytes while alignment uses printer settings. QR codes become
 * either command bytes or a bitmap, depending on the QRCodeMethod passed in. Underline, paper
 * cutting and end do nothing here.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.Context
import android.graphics.Bitmap
import com.github.anastaciocintra.escpos.barcode.QRCode
import com.printer.sdk.PrinterConstants
import com.printer.sdk.PrinterInstance
import java.text.Normalizer
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.QrCodeCreator
import pt.dorririx.zsposmobile.integrations.printer.T9BTPrinterHelper
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

/**
 * maxCharsPerLine is only reported back through getCharsPerLine; nothing in this class wraps text
 * to that width.
 */
class SprtT9BluetoothPrinter(private val context: Context, private val maxCharsPerLine: Int) :
    ZSPrinterInterface {
    override val TAG: String = "SprtT9BluetoothPrinter"

    override fun getCharsPerLine(): Int = maxCharsPerLine

    /**
     * The other methods write straight to PrinterInstance.mPrinter and never call this themselves.
     */
    override fun initialize() {
        val printerService = T9BTPrinterHelper.getInstance(context, true)
        printerService.connectT9BTPrinter()
    }

    override fun writeText(text: String) {
        // NFD splits accented letters into a base letter plus combining marks, so the ASCII filter
        // below keeps the base letter: "ção" becomes "cao".
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        val converted = normalized.replace(Regex("[^\\p{ASCII}]"), "")
        // After filtering, every character is ASCII, so each one becomes exactly one byte.
        PrinterInstance.mPrinter.sendBytesData(converted.toByteArray())
    }

    override fun writeBytes(data: ByteArray) {
        PrinterInstance.mPrinter.sendBytesData(data)
    }

    override fun printBitmap(bitmap: Bitmap) {
        PrinterInstance.mPrinter.printImage(bitmap, PrinterConstants.PAlign.CENTER, 0, 128)
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // Integer division turns the pixel width into a module size: width 420 gives 10, and any
        // width under 42 gives 0.
        val size = (width / 42)
        val qrCoffeeBytes = when(method){
            QRCodeMethod.METHOD1 -> QrCodeCreator.getEscPosCoffeeQrCode(qrData, size, QRCode.QRModel._1_Default)
            QRCodeMethod.METHOD2 -> QrCodeCreator.getEscPosCoffeeQrCode(qrData, size, QRCode.QRModel._2)
            QRCodeMethod.T9 -> QrCodeCreator.getQrT9Method(qrData, 9, size)
            // This branch yields several byte chunks, which are sent in order, and then returns so
            // the final writeBytes is skipped.
            QRCodeMethod.SAM4S -> {
                QrCodeCreator.getQrSAM4SMethod(qrData, size).forEach {
                    this.writeBytes(it)
                }
                return
            }
            QRCodeMethod.BITMAP -> {
                // If the bitmap cannot be built (null), nothing is printed for this QR code.
                val bitmap = qrData.toQRCodeBitmap(width)
                if(bitmap != null) {
                    this.printBitmap(bitmap)
                }
                return
            }

            QRCodeMethod.WOOSIM ->{
                val bitmap = qrData.toQRCodeBitmap(width)
                if(bitmap != null) {
                    WoosimPrinter.getWoosimBitmapBytes(bitmap, 0, 416).forEach {
                        this.writeBytes(it)
                    }
                }
                return
            }
        }
        // Only METHOD1, METHOD2 and T9 reach this line.
        writeBytes(qrCoffeeBytes)
    }

    override fun setNormalFont() {
        writeBytes(ESCCommand.STANDARD_FONT)

    }
    override fun setUnderline() {}

    override fun setBigFont() {
        // The font is reset to standard first, so the big font always starts from the same state.
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    override fun setBoldText() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    // Printer setting 13 is the alignment: 0 left, 1 center, 2 right
    override fun alignLeft() {
        PrinterInstance.mPrinter.setPrinter(13, 0)
    }

    override fun alignCenter() {
        PrinterInstance.mPrinter.setPrinter(13, 1)
    }

    override fun alignRight() {
        PrinterInstance.mPrinter.setPrinter(13, 2)
    }

    override fun cutPaper() {
        //cut is not supported - do nothing
    }

    override fun end() {}
}

/*
 * Accepts every printer call and ignores it, so a complete print sequence runs unchanged while
 * printing is disabled. Only getCharsPerLine, which returns the constructor value, and end, which
 * logs a message, have any effect.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod

class PrinterOFF(private val maxCharsPerLine: Int = 1) : ZSPrinterInterface {
    //------------------------------------------------------------------------------
    //PROPERTIES & VARIABLES
    override val TAG = "PrinterOFF"
    //------------------------------------------------------------------------------
    //METHODS
    override fun initialize() {
        // No operation
    }

    override fun writeText(text: String) {
        // No operation
    }

    override fun setUnderline() {
        // No operation
    }

    override fun writeBytes(data: ByteArray) {
        //No operation
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        //No operation
    }

    override fun printBitmap(bitmap: Bitmap) {
        // No operation
    }

    override fun setBoldText() {
        // No operation
    }

    override fun setNormalFont() {
        // No operation
    }

    override fun setBigFont() {
        // No operation
    }

    override fun alignLeft() {
        // No operation
    }

    override fun alignCenter() {
        // No operation
    }

    override fun alignRight() {
        // No operation
    }

    override fun cutPaper() {
        // No operation
    }

    /**
     * With the default constructor this reports a one-character line.
     */
    override fun getCharsPerLine(): Int {
        return maxCharsPerLine
    }

    /**
     * Logs instead of throwing, so a job sent here finishes without an error reaching the caller.
     */
    override fun end() {
        Logger.log(TAG, "Printer is disabled!")
    }
    //------------------------------------------------------------------------------
}

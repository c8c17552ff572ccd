/*
 * Bluetooth printer with fixed settings: no special-model flags, zero line delay, and empty cut
 * and drawer commands. QR codes and bitmaps are sent as raw ESC/POS bytes, centered and then reset
 * to left alignment.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap

import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.QrCodeCreator
import pt.dorririx.zsposmobile.tools.ESCPOSConverter

class GoInfinityBTPrinter(
    deviceAddress: String, maxCharsPerLine: Int
): BluetoothPrinter(deviceAddress, false, false,  0,
    maxCharsPerLine, byteArrayOf(), byteArrayOf()) {
    override val TAG = "GoInfinityBTPrinter"

    companion object {
        const val MAX_CHARS_PER_LINE = 48
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // Integer division sets the module size; width 336 gives 8, and any width under 42 gives
        // 0.
        val qrSize = width/42
        alignCenter()
        writeBytes(QrCodeCreator.getQrT9Method(qrData, qrSize, qrSize))
        alignLeft()
    }

    override fun printBitmap(bitmap: Bitmap) {
        alignCenter()
        writeBytes(ESCPOSConverter().convertBitmapToCommands(bitmap))
        alignLeft()
    }

    /**
     * The base end() is not called here.
     */
    override fun end() {}
}

/*
 * Adds ZPL-based setup and image printing to the line-mode Zebra printer. Each ZPL step switches
 * the printer's device.languages to zpl and then back to line_print, so the text, font and
 * alignment calls inherited from ZebraZQ220PlusLinePrinter still reach a printer in line mode.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.zebra.sdk.comm.BluetoothConnection
import com.zebra.sdk.graphics.internal.ZebraImageAndroid
import com.zebra.sdk.printer.ZebraPrinterFactory
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

abstract class ZebraZPLPrinter(private val deviceAddress: String, charsPerLine:Int, cutPaperCmd:ByteArray):
    ZebraZQ220PlusLinePrinter(deviceAddress, charsPerLine, cutPaperCmd) {
    override val TAG: String
        get() = "ZebraZPLPrinter BT"


    override fun initialize() {
        zebraConnection = BluetoothConnection(deviceAddress)
        zebraConnection.open()
        // Unlike the parent, no language is passed here, so the factory detects it from the
        // connection.
        zebraImagePrinter = ZebraPrinterFactory.getInstance(zebraConnection)
        zebraConnection.write("! U1 setvar \"device.languages\" \"zpl\"\r\n".toByteArray())
        val setup = "^XA^PW832^XZ"
        zebraConnection.write(setup.toByteArray())
        zebraConnection.write("\r\n! U1 setvar \"device.languages\" \"line_print\"\r\n".toByteArray())
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod){
        val bitmap:Bitmap = qrData.toQRCodeBitmap(width) ?: return
        printBitmap(bitmap)
    }

    override fun printBitmap(bitmap: Bitmap) {
        zebraConnection.write("! U1 setvar \"device.languages\" \"zpl\"\r\n".toByteArray())
        val imageHeight = bitmap.height
        // Label length follows the bitmap height, so a 300-pixel-high QR code gives ^LL300.
        val param = "^XA^POI^PW800^MNN^LL$imageHeight^XZ"
        zebraConnection.write(param.toByteArray())
        val image = bitmap.width
        // The image is placed at a fixed x offset of 265 rather than centred as in the parent.
        zebraImagePrinter.printImage(ZebraImageAndroid(bitmap),265, 0, image, bitmap.height, false )
        zebraConnection.write("! U1 setvar \"device.languages\" \"line_print\"\r\n".toByteArray())
    }
}

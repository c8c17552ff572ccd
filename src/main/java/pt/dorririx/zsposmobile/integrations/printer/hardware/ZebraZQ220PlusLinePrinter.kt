/*
 * Drives a Zebra printer over Bluetooth in line-print mode. initialize must run first because it
 * sets the lateinit connection and printer fields that every other method writes to, and end
 * closes that connection. Text, font and alignment calls send raw commands over the connection.
 * Images and QR codes go through the Zebra SDK printer object.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.zebra.sdk.comm.BluetoothConnection
import com.zebra.sdk.comm.Connection
import com.zebra.sdk.graphics.internal.ZebraImageAndroid
import com.zebra.sdk.printer.PrinterLanguage
import com.zebra.sdk.printer.ZebraPrinter
import com.zebra.sdk.printer.ZebraPrinterFactory
import java.text.Normalizer
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

open class ZebraZQ220PlusLinePrinter(private val deviceAddress: String, private val maxCharsPerLine:Int, private val cutPaperCmd: ByteArray):
    ZSPrinterInterface {
    override val TAG: String
        get() = "ZebraZQ220PlusLinePrinter"

    protected lateinit var zebraConnection: Connection
    protected lateinit var zebraImagePrinter: ZebraPrinter


    override fun initialize() {
        zebraConnection = BluetoothConnection(deviceAddress)
        zebraConnection.open()
        zebraImagePrinter = ZebraPrinterFactory.getInstance(PrinterLanguage.LINE_PRINT, zebraConnection)
    }

    override fun writeText(text: String) {
        // Accented letters are decomposed and their marks dropped, so "ação" prints as "acao".
        // Other non-ASCII characters vanish, and trailing empty lines are removed before each line
        // is sent with CRLF.
        val useText = Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace("[^\\p{ASCII}]".toRegex(), "")
            .replace("\r\n", "\n")
            .split("\n")
            .dropLastWhile { it.isEmpty() }
        for (t in useText) {
            val text = "$t\r\n"
            zebraConnection.write(text.toByteArray())
        }
    }

    override fun writeBytes(data:ByteArray){
        if (data.size == 0) return
        zebraConnection.write(data)
    }

    override fun printBitmap(bitmap: Bitmap){
        val image = bitmap.width
        // Centres the image in a 575-wide span: a 375-wide bitmap gets left = 100, and a bitmap
        // wider than 575 gets a negative offset.
        val left = (575 - image) / 2
        zebraImagePrinter.printImage(ZebraImageAndroid(bitmap),left, 0, image, bitmap.height, false )
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod){
        // If the QR helper returns a null bitmap, this returns without printing; the method
        // argument is not used.
        val bitmap:Bitmap = qrData.toQRCodeBitmap(width) ?: return
        printBitmap(bitmap)

    }
    override fun setNormalFont(){
        zebraConnection.write("! U1 SETBOLD 0\r\n".toByteArray())
    }

    override fun setBigFont(){
        // Sends the same command as setBoldText, so big font and bold print alike here.
        zebraConnection.write("! U1 SETBOLD 2\r\n".toByteArray())
    }

    override fun setBoldText(){
        zebraConnection.write("! U1 SETBOLD 2\r\n".toByteArray())
    }

    override fun setUnderline(){
        // Not used for Zebra thermal Printer
    }

    override fun alignLeft(){
        zebraConnection.write(ESCCommand.ALIGN_LEFT)
    }

    override fun alignCenter(){
        zebraConnection.write(ESCCommand.ALIGN_CENTER)
    }

    override fun alignRight(){
        zebraConnection.write(ESCCommand.ALIGN_RIGHT)
    }

    override fun printLineHashtag(){
        var outLine = ""
        // Builds one '#' per character of line width, so a width of 32 gives 32 hashes.
        for (i in 0 until getCharsPerLine()) outLine = outLine.plus("#")
        writeText(outLine)
    }

    override fun feedLines(lines: Int) {
        var text = ""
        for (i in 0 until lines) {
            // With lines = 0, an empty array is written.
            text += " \r\n"
        }
        zebraConnection.write(text.toByteArray())
    }

    override fun cutPaper(){
        if (cutPaperCmd.isEmpty()) return
        zebraConnection.write(cutPaperCmd)
    }

    override fun getCharsPerLine():Int{
        return maxCharsPerLine
    }

    override fun end(){
        zebraConnection.close()
    }
}

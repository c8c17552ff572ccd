/*
 * Collects myPOS PrinterCommand objects in a list and sends them all as one JSON broadcast when
 * end() is called. Text, images and QR codes become commands that carry the alignment in effect
 * when they were added. Calls for font, underline, cutting and raw bytes have no effect. Both
 * initialize and end replace the list, so anything added after end goes into the next job. Opening
 * the drawer is a separate broadcast that is sent at once.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.google.gson.Gson
import com.mypos.smartsdk.MyPOSAPI
import com.mypos.smartsdk.print.PrinterCommand
import java.text.Normalizer
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class MyPosPrinter(private val context: Context, private val maxCharsPerLine: Int) : ZSPrinterInterface {

    override val TAG = "MyPosPrinter"

    /**
     * Is replaced rather than cleared, so a list that has already been serialized is never changed
     * afterwards.
     */
    private var commands = ArrayList<PrinterCommand>()

    /**
     * Copied into each command as it is created, so changing it later does not move lines that
     * were already added.
     */
    private var align = PrinterCommand.Alignment.ALIGN_LEFT

    override fun initialize() {
        commands = ArrayList()
    }

    override fun writeText(text: String) {
        // A lone CRLF becomes one empty text command, giving a blank line that the filter below
        // would otherwise drop.
        if (text == "\r\n") {
            commands.add(
                PrinterCommand(PrinterCommand.CommandType.TEXT, "", align)
            )
            return
        }
        val normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD)

        val cleanText = normalizedText
            .replace("[^\\p{ASCII}]".toRegex(), "") // Remove acentos e caracteres não ASCII

        // Splits on CRLF only, so a bare "\n" stays inside its line, and empty pieces are dropped:
        // "A\r\n\r\nB" gives just "A" and "B".
        for(line in cleanText.split("\r\n").filter { it.isNotEmpty() }) {
            commands.add(
                PrinterCommand(
                    PrinterCommand.CommandType.TEXT,
                    line,
                    align
                )
            )
        }
    }

    override fun printBitmap(bitmap: Bitmap) {
        val cmd: PrinterCommand =
            PrinterCommand(PrinterCommand.CommandType.IMAGE, bitmap)
        commands.add(cmd)
    }

    override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
        // The method argument is ignored, so the code is always rendered locally, and a null
        // bitmap adds nothing.
        val bitmap = qrData.toQRCodeBitmap(width) ?: return
        val cmd = PrinterCommand(PrinterCommand.CommandType.IMAGE, bitmap)
        commands.add(cmd)
    }

    override fun setBigFont() {
        // Ignorado
    }

    override fun setBoldText() {
        // Ignorado
    }

    override fun setNormalFont() {
        // Ignorado
    }

    override fun setUnderline() {
        // Ignorado
    }

    override fun alignLeft() {
        align = PrinterCommand.Alignment.ALIGN_LEFT
    }

    override fun alignCenter() {
        align = PrinterCommand.Alignment.ALIGN_CENTER
    }

    override fun alignRight() {
        align = PrinterCommand.Alignment.ALIGN_RIGHT
    }

    override fun cutPaper() {
        // Ignorado
    }

    override fun openDrawer() {
        // Sent at once and does not depend on any buffered commands.
        val intent = Intent("com.mypos.action.OPAN_CASH_DRAWER")
        MyPOSAPI.sendExplicitBroadcast(context, intent)
    }

    override fun getCharsPerLine(): Int {
        // Always the same width, since the font calls change nothing.
        return maxCharsPerLine
    }

    override fun writeBytes(data: ByteArray) {
        // Bytes brutos nao sao suportados
    }

    override fun end() {
        // The list is reset before the broadcast goes out, so the next job starts empty. The
        // method returns without waiting for any print result.
        val json = Gson().toJson(commands)
        commands = ArrayList()
        val intent = Intent("com.mypos.action.PRINT")
        intent.putExtra("commands", json)
        MyPOSAPI.sendExplicitBroadcast(context, intent)
    }
}

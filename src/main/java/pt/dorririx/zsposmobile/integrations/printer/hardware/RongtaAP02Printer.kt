/*
 * Drives a thermal printer over a serial port through the printer library by sending raw ESC/POS
 * bytes. initialize must run first. It builds the connection from the library's default serial
 * config, waits while the state is Connecting and then powers the printer on. Every other call
 * reaches the printer through getPrinter, which throws ZSException before initialize and again
 * after end. Text, style commands, raster images and QR codes all end in writeMsg, and each write
 * is preceded by the optional per-line sleep.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.Context
import android.graphics.Bitmap

import com.github.anastaciocintra.escpos.barcode.QRCode
import com.rt.printerlibrary.bean.SerialPortConfigBean
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.enumerate.ConnectStateEnum
import com.rt.printerlibrary.factory.connect.SerailPortFactory
import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.utils.BitmapConvertUtil
import com.rt.printerlibrary.utils.PrinterPowerUtil

import java.text.Normalizer

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.printer.QrCodeCreator
import pt.dorririx.zsposmobile.integrations.printer.data.ESCCommand
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class RongtaAP02Printer(
    private var context: Context?,
    private val maxCharsPerLine: Int,
    private val delayPerLine : Long
) : ZSPrinterInterface {

    /**
     * Null until initialize assigns it and again after end; getPrinter turns that null into a
     * ZSException.
     */
    private var printer: RTPrinter<Any>? = null


    override val TAG: String = "RongtaAP02Printer"

    private fun getPrinter(): RTPrinter<Any> {
        return printer ?: throw ZSException(R.string.printer_not_initialized)
    }
    override fun initialize() {
        val port = SerialPortConfigBean().defaultConfig
        // Fails fast when the default serial device file is missing, before any connection object
        // is built.
        if(!port.file.exists()) {
            throw ZSException(R.string.config_file_not_found)
        }

        val connport = SerailPortFactory().create()
        connport.setConfigObject(port)

        printer = ThermalPrinterFactory().create()
        getPrinter().setPrinterInterface(connport as PrinterInterface<Any>?)
        getPrinter().connect(port)

        var count = 0
        // Polls once a second while the state is Connecting, at most 10 times, so this wait lasts
        // about ten seconds at most.
        while (getPrinter().getConnectState() == ConnectStateEnum.Connecting && count < 10){
            Thread.sleep(1000)
            count++
        }

        // Power is switched on only after the connect wait, and a further one-second sleep follows
        // before initialize returns.
        PrinterPowerUtil(context).setPrinterPower(true)
        Thread.sleep(1000)
    }

    override fun writeText(text: String) {
        // NFD splits an accented letter into its base letter plus a combining mark, so the regex
        // drops only the mark: "ção" becomes "cao". Other non-ASCII characters are removed
        // entirely.
        val normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD)
        // Remove accents and any other non-ASCII characters
        val cleanText = normalizedText.replace("[^\\p{ASCII}]".toRegex(), "")

        delay()
        getPrinter().writeMsg(cleanText.toByteArray())
    }

    override fun writeBytes(data: ByteArray) {
        delay()
        getPrinter().writeMsg(data)
    }

    override fun printBitmap(bitmap: Bitmap) {
        try {
            // Passes 576 and 4000 as the width and height bounds to the library's sampling helper
            // before rasterising.
            var image = BitmapConvertUtil.decodeSampledBitmapFromBitmap(bitmap, 576, 4000)

            // nL and nH are the low and high bytes of the row width in bytes, rounded up to whole
            // bytes. For example, a width of 576 gives 72 bytes, so nL is 72 and nH is 0.
            var nL = ((image.width + 7) / 8 % 256).toByte()
            var nH = ((image.width + 7) / 8 / 256).toByte()
            // Rows per raster block; avoids a last block with zero rows
            var m = 30
            // With m = 30 and a height of 60, the second block would carry 60 % 30 = 0 rows;
            // switching to 31 gives blocks of 31 and 29 rows.
            if (image.height % 30 == 0) {
                m = 31
            }
            // Ceiling division: a height of 100 with m = 30 gives 4 blocks.
            var data_length = (image.height + m - 1) / m
            val Width_Lenth = (image.width + 7) / 8
            val data = BitmapConvertUtil.convert(image)
            // Each block is a GS v 0 raster header (mode 0, width nL nH, row count, high byte 0),
            // then that block's data, then a newline.
            for(i in 0 until data_length){
                if (i != data_length-1) {
                    // A full block spans Width_Lenth * m bytes of the converted data.
                    val arr = data.copyOfRange(Width_Lenth * i * m, Width_Lenth * m * (i + 1))
                    writeBytes(byteArrayOf(0x1D, 0x76, 0x30, 0x00, nL, nH, m.toByte(), 0x00))
                    writeBytes(arr)
                    writeBytes(byteArrayOf('\n'.code.toByte()))
                }else{
                    // The last block takes whatever data remains, and its header row count is
                    // height % m; a height of 100 with m = 30 gives 10 rows.
                    val arr2 = data.copyOfRange(Width_Lenth * i * m, data.size)
                    writeBytes(byteArrayOf(0x1D, 0x76, 0x30, 0x00, nL, nH, (image.height%m).toByte(), 0x00))
                    writeBytes(arr2)
                    writeBytes(byteArrayOf('\n'.code.toByte()))
                }
            }

        } catch (e: Exception) {
            // Any failure is only logged, and blocks already written stay sent.
            Logger.w(e)
        }
    }

    override fun printQRCode(
        qrData: String,
        width: Int,
        method: QRCodeMethod
    ) {
        // Integer division: a width of 420 gives 10, and any width under 42 gives 0.
        val size = width / 42
        when(method) {
            QRCodeMethod.METHOD1 -> {
                val bytes = QrCodeCreator.getEscPosCoffeeQrCode(qrData, size, QRCode.QRModel._1_Default)
                writeBytes(bytes)
            }
            QRCodeMethod.METHOD2 -> {
                val bytes = QrCodeCreator.getEscPosCoffeeQrCode(qrData, size, QRCode.QRModel._2)
                writeBytes(bytes)
            }
            QRCodeMethod.T9 -> {
                val bytes = QrCodeCreator.getQrT9Method(qrData, 9, size)
                writeBytes(bytes)
            }
            QRCodeMethod.SAM4S -> {
                val listBytes = QrCodeCreator.getQrSAM4SMethod(qrData, size)
                for(bytes in listBytes) {
                    writeBytes(bytes)
                }
            }
            QRCodeMethod.BITMAP -> {
                // If the bitmap cannot be built, nothing is printed and no error is raised.
                val bitmap = qrData.toQRCodeBitmap(width) ?: return
                printBitmap(bitmap)
            }
            QRCodeMethod.WOOSIM -> {
                val bitmap = qrData.toQRCodeBitmap(width) ?: return
                val bytes = WoosimPrinter.getWoosimBitmapBytes(bitmap, 0, 416)
                // Each converted chunk is written separately, so each one gets its own delay.
                for(b in bytes) {
                    writeBytes(b)
                }
            }
        }
    }

    /**
     * Sends nothing on this printer, as does cutPaper.
     */
    override fun setUnderline() {
    }

    override fun setNormalFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
    }

    override fun setBigFont() {
        writeBytes(ESCCommand.STANDARD_FONT)
        writeBytes(ESCCommand.FONT_BIG)
    }

    /**
     * Sends exactly the same bytes as setBigFont.
     */
    override fun setBoldText() {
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

    override fun cutPaper() {
    }

    override fun getCharsPerLine(): Int {
        return maxCharsPerLine
    }

   /**
    * Sleeps delayPerLine milliseconds before every write, and zero or negative values skip the
    * sleep. Any exception from the sleep is ignored.
    */
   fun delay() {
        if(delayPerLine > 0) {
            try {
                Thread.sleep(delayPerLine)
            } catch (e: Exception) {
            }
        }
    }
    /**
     * The null-safe call lets end run before initialize. Afterwards every write throws ZSException
     * until initialize runs again.
     */
    override fun end() {
        printer?.disConnect()
        printer = null
        context = null
    }
}

/*
 * Sends receipt output to a Sunmi built-in printer through the SunmiPrintHelper singleton. Font
 * size and bold are not sent to the device when set; they are kept in currentFontSize and isBold
 * and applied to each later printText call. initialize must run first because it fills the
 * lateinit printer and derives fontFactor. end feeds paper, then ends the transaction and shuts
 * down the service.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.integrations.sunmiv2s.SunmiPrintHelper
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

open class SunmiV2SPrinter(private val maxCharsPerLine: Int): ZSPrinterInterface {
    override val TAG = "SunmiV2SPrinter"

    companion object {
        private const val TEXT_SIZE_NORMAL = 24
        private const val TEXT_SIZE_BIG = 30
        const val MAX_CHARS_PER_LINE = 32
        protected const val SUNMI_V2S_TYPEFACE = "sunmi.ttf"
    }

    protected lateinit var printer: SunmiPrintHelper
    protected var isBold = false
    protected var currentFontSize: Int = TEXT_SIZE_NORMAL
    protected open val normalFontSize: Int = TEXT_SIZE_NORMAL
    protected open val bigFontSize: Int =  TEXT_SIZE_BIG
    /**
     * Ratio of big size to normal size, used to narrow the line width for big text; it stays 1
     * until initialize runs.
     */
    private var fontFactor: Float = 1f // bigFontSize / normalFontSize

    /**
     * fontFactor is worked out here and not at construction, since reading the open sizes while
     * the base class is being built would find a subclass's fields still at zero.
     */
    override fun initialize() {
        fontFactor = bigFontSize.toFloat() / normalFontSize
        currentFontSize = normalFontSize
        isBold = false

        printer = SunmiPrintHelper.getInstance()
        printer.bootUpPrinter(ZSPosMobile.appContext)
    }

    /**
     * Only trailing empty lines are dropped: "A\r\n\r\nB\r\n\r\n" prints A, a blank line and B,
     * and empty text prints nothing.
     */
    override fun writeText(text: String) {
        val lines = text.split("\r\n")
        val lastNonEmptyIndex = lines.indexOfLast { it.isNotEmpty() }

        val cleanedLines = if (lastNonEmptyIndex >= 0)
            lines.subList(0, lastNonEmptyIndex + 1)
        else
            emptyList()

        cleanedLines.forEach {
            printer.printText("$it\n", currentFontSize, isBold, false, SUNMI_V2S_TYPEFACE)
        }
    }

    override fun writeBytes(data: ByteArray) {
        Logger.log(TAG, "Printing raw data not available: ${data.contentToString()}")
    }

    /**
     * Alignment is left at LEFT afterwards, whatever it was before.
     */
    override fun printBitmap(bitmap: Bitmap) {
        printer.setAlign(SunmiPrintHelper.Align.CENTER)
        printer.printBitmap(bitmap, 0)
        printer.setAlign(SunmiPrintHelper.Align.LEFT)
    }

    override fun printQRCode(
        qrData: String,
        width: Int,
        method: QRCodeMethod
    ) {
        if (method == QRCodeMethod.BITMAP) {
            // Returns without printing when no bitmap can be built.
            val qrBitmap = qrData.toQRCodeBitmap(width) ?: return
            printBitmap(qrBitmap)
            return
        }

        printer.setAlign(SunmiPrintHelper.Align.CENTER)
        // Integer division: width 336 gives a module size of 8, and any width under 42 gives 0.
        val moduleSize = width / 42
        printer.printQr(qrData, moduleSize, 1)
        printer.setAlign(SunmiPrintHelper.Align.LEFT)
    }

    /**
     * Also clears bold, whereas setBigFont leaves the bold state as it is.
     */
    override fun setNormalFont() {
        currentFontSize = normalFontSize
        isBold = false
    }

    override fun setBigFont() {
        currentFontSize = bigFontSize
    }

    override fun setBoldText() {
        isBold = true
    }

    override fun setUnderline() {}

    override fun alignLeft() {
        printer.setAlign(SunmiPrintHelper.Align.LEFT)
    }

    override fun alignCenter() {
        printer.setAlign(SunmiPrintHelper.Align.CENTER)
    }

    override fun alignRight() {
        printer.setAlign(SunmiPrintHelper.Align.RIGHT)
    }

    /**
     * Blank lines use the normal size without bold, whatever the current style; a count of zero or
     * less prints nothing.
     */
    override fun feedLines(lines: Int) {
        repeat(lines) {
            printer.printText("   \n", normalFontSize, false, false, SUNMI_V2S_TYPEFACE)
        }
    }

    override fun cutPaper() {
        printer.cutPaper()
    }

    override fun openDrawer() {
        printer.openCashBox()
    }

    /**
     * With 32 characters and sizes 24/30, big text gives 32 / 1.25 = 25.6, truncated to 25.
     */
    override fun getCharsPerLine(): Int {
        return when (currentFontSize) {
            normalFontSize -> maxCharsPerLine
            bigFontSize -> (maxCharsPerLine / fontFactor).toInt()
            else -> maxCharsPerLine
        }
    }

    fun endTransaction() {
        printer.endTransaction()
        printer.deInitSunmiPrinterService(ZSPosMobile.appContext)
    }

    override fun end() {
        printer.feedPaper()
        endTransaction()
    }
}

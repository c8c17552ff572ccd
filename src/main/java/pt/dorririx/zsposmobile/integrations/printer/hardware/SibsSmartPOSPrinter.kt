/*
 * Drives a terminal's built-in printer through the Nexgo device API. Calling initialize binds the
 * device printer and resets the style fields. The style setters only change those fields (size,
 * bold, alignment), and writeText reads them for each line it appends. The end method starts the
 * job, sets the global printing flag, and clears it from the completion callback.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import android.graphics.Typeface
import com.nexgo.oaf.apiv3.APIProxy
import com.nexgo.oaf.apiv3.device.printer.AlignEnum
import com.nexgo.oaf.apiv3.device.printer.GrayLevelEnum
import com.nexgo.oaf.apiv3.device.printer.Printer
import java.text.Normalizer
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

class SibsSmartPOSPrinter(
  private val grayLevel: GrayLevelEnum,
  private val maxCharsPerLine: Int
) : ZSPrinterInterface {

  override val TAG: String = "SibsSmartPOSPrinter"
  /**
   * Because this is lateinit, calling any printing method before initialize throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var printer: Printer

  private var currentFontSize: Int = FONT_SIZE_NORMAL
  private var isBold: Boolean = false
  private var align: AlignEnum = AlignEnum.LEFT

  override fun initialize() {
    printer = APIProxy.getDeviceEngine(ZSPosMobile.appContext).printer
    printer.initPrinter()
    printer.setGray(grayLevel)
    printer.setTypeface(Typeface.MONOSPACE)

    // defaults
    currentFontSize = FONT_SIZE_NORMAL
    isBold = false
    align = AlignEnum.LEFT
  }

  override fun writeBytes(data: ByteArray) {
    // no-op
  }

  override fun writeText(text: String) {
    // NFD splits accented letters into base letter plus mark, and the mark is then stripped as
    // non-ASCII, so "ção" becomes "cao". Only "\r\n" separates lines, and trailing empty pieces
    // are dropped, so "A\r\nB\r\n" appends exactly two lines.
    val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
      .replace("[^\\p{ASCII}]".toRegex(), "")
      .split("\r\n")
      .dropLastWhile { it.isEmpty() }

    for (line in normalized) {
      printer.appendPrnStr(
        line + "\n",
        currentFontSize,
        align,
        isBold
      )
    }
  }

  override fun printBitmap(bitmap: Bitmap) {
    printer.appendImage(
      bitmap,
      AlignEnum.CENTER
    )
  }

  override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
    if (method == QRCodeMethod.BITMAP) {
      val qrBitmap = qrData.toQRCodeBitmap(width)
      // If bitmap generation returns null, nothing is printed and no error is raised.
      if (qrBitmap != null) {
        printBitmap(qrBitmap)
      }
    } else {
      printer.appendQRcode(
        qrData,
        width,
        9,
        1,
        AlignEnum.CENTER
      )
    }
  }

  override fun setBoldText() {
    isBold = true
  }

  override fun setUnderline() {
    // not supported
  }

  /**
   * Unlike setBigFont, this also clears bold.
   */
  override fun setNormalFont() {
    isBold = false
    currentFontSize = FONT_SIZE_NORMAL
  }

  override fun setBigFont() {
    currentFontSize = FONT_SIZE_BIG
  }

  override fun alignLeft() {
    align = AlignEnum.LEFT
  }

  override fun alignCenter() {
    align = AlignEnum.CENTER
  }

  override fun alignRight() {
    align = AlignEnum.RIGHT
  }

  override fun feedLines(lines: Int) {
    printer.feedPaper(lines)
  }

  override fun cutPaper() {
    printer.cutPaper()
  }

  // Bigger font fits fewer characters per line
  override fun getCharsPerLine(): Int =
    when (currentFontSize) {
      // With maxCharsPerLine = 32, the big font allows 25 characters.
      FONT_SIZE_NORMAL -> maxCharsPerLine
      else -> maxCharsPerLine - 7
    }

  override fun end() {
    Global.getInstance().setPrinting(true)

    printer.startPrint(
      true
    ) {
      // Called when printing finishes
      printer.feedPaper(14)
      // The flag is cleared only after the job's completion callback and its extra 14-line feed.
      Global.getInstance().setPrinting(false)
    }
  }

  companion object {
    private const val FONT_SIZE_NORMAL = 20
    private const val FONT_SIZE_BIG    = 24
  }
}

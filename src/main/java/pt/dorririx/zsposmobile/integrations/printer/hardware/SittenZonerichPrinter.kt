package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.Context
import android.graphics.Bitmap
import com.zqprintersdk.ZQPrinterSDK
import kotlin.text.Charsets
import pt.dorririx.zsposmobile.integrations.printer.QRCodeMethod
import pt.dorririx.zsposmobile.tools.toQRCodeBitmap

/**
 * Printer implementation for Zonerich devices
 */
class SittenZonerichPrinter(
  private val context: Context,
  private val charsPerLine: Int
) : ZSPrinterInterface {

  override val TAG: String = "SittenZonerichPrinter"
  /**
   * Every call uses ?., so calls made before initialize or after end are silently ignored.
   */
  private var zrPrinter: ZQPrinterSDK? = null

  /**
   * Initializes the printer connection
   */
  override fun initialize() {
    // Each call creates a new SDK instance. Only end() disconnects.
    zrPrinter = ZQPrinterSDK()
    // Connect to the printer on port ttyMT2 with baudrate 9600
    zrPrinter?.Prn_Connect("ttyMT2:9600", context)
    zrPrinter?.Prn_SetAlignment(0) // Default alignment: left
    zrPrinter?.Prn_SetFontStyle(0) // Default font style: normal
    zrPrinter?.Prn_SetFontSize(0) // Default font size
  }

  /**
   * Sends a string to be printed
   */
  override fun writeText(text: String) {
    zrPrinter?.Prn_PrintString(text)
  }

  /**
   * For Zonerich, we convert the bytes to a string before printing
   */
  override fun writeBytes(data: ByteArray) {
    // Convert byte array to string using UTF-8 charset
    val stringData = String(data, Charsets.UTF_8)
    // Only bytes that form valid UTF-8 arrive unchanged. Malformed sequences are replaced during
    // decoding.
    zrPrinter?.Prn_PrintString(stringData)
  }

  /**
   * Prints a bitmap image
   */
  override fun printBitmap(bitmap: Bitmap) {
    zrPrinter?.Prn_SetAlignment(1) // Center alignment for image
    // QR codes also come through here as bitmaps, whatever QRCodeMethod is requested.
    zrPrinter?.Prn_PrintBitmap(bitmap, 0)
    // Alignment goes back to left, not to its earlier value, so centered text becomes left-aligned
    // after an image.
    zrPrinter?.Prn_SetAlignment(0) // Reset to left alignment
  }

  /**
   * Prints a QR code
   */
  override fun printQRCode(qrData: String, width: Int, method: QRCodeMethod) {
    // Generate a QR code bitmap and print it
    qrData.toQRCodeBitmap(width)?.let { qrCodeBitmap ->
      printBitmap(qrCodeBitmap)
    }
  }

  /**
   * Sets the text to bold
   */
  override fun setBoldText() {
    zrPrinter?.Prn_SetFontStyle(2) // Bold
  }

  /**
   * Sets the font to normal
   */
  override fun setNormalFont() {
    // Clears both bold and size, while setBigFont changes only size, so bold survives it.
    zrPrinter?.Prn_SetFontStyle(0) // Reset font style
    zrPrinter?.Prn_SetFontSize(0) // Reset font size
  }

  /**
   * Sets the font to big
   */
  override fun setBigFont() {
    zrPrinter?.Prn_SetFontSize(17)
  }

  /**
   * Aligns text to the left
   */
  override fun alignLeft() {
    zrPrinter?.Prn_SetAlignment(0) // 0: left, 1: center, 2: right
  }

  /**
   * Aligns text to the center
   */
  override fun alignCenter() {
    zrPrinter?.Prn_SetAlignment(1)
  }

  /**
   * Aligns text to the right
   */
  override fun alignRight() {
    zrPrinter?.Prn_SetAlignment(2)
  }

  /**
   * Cuts the paper
   */
  override fun cutPaper() {
    zrPrinter?.Prn_CutPaper()
  }

  /**
   * Opens the cash drawer
   */
  override fun openDrawer() {
    zrPrinter?.Prn_OpenCashbox()
  }

  /**
   * Gets the maximum number of characters per line
   */
  override fun getCharsPerLine(): Int {
    return charsPerLine
  }

  /**
   * Closes the printer connection
   */
  override fun end() {
    zrPrinter?.Prn_Disconnect()
    // After this, every call is a no-op until initialize runs again.
    zrPrinter = null
  }

  /**
   * Underline requests have no effect on this printer.
   */
  override fun setUnderline() {}
}

package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.graphics.Bitmap
import com.github.anastaciocintra.escpos.image.Bitonal
import com.github.anastaciocintra.escpos.image.BitonalThreshold
import com.github.anastaciocintra.escpos.image.EscPosImage
import com.github.anastaciocintra.escpos.image.RasterBitImageWrapper
import pt.dorririx.zsposmobile.activities.settings.printer.model.SerialConfig
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.CoffeeImageAndroidImpl

class SittenZQM2Printer(
  config: SerialConfig,
  lineDelay: Long,
  maxCharsPerLine: Int,
  openDrawerCmd: ByteArray,
  cutPaperCmd: ByteArray
) : SerialPrinter(config, lineDelay, maxCharsPerLine, openDrawerCmd, cutPaperCmd) {
  override val TAG = "SittenZQM2Printer"

  override fun printBitmap(bitmap: Bitmap) {
    // Create printable image
    // Instantiating an image object.
    val rasterBitImageWrapper = RasterBitImageWrapper()
    val bitonal: Bitonal = BitonalThreshold()
    val image = EscPosImage(CoffeeImageAndroidImpl(bitmap), bitonal)
    val data = rasterBitImageWrapper.getBytes(image)

    // Calculate centered margin (receipt width = 384 pixels)
    val receiptWidth = 384
    // For a 200 px bitmap this gives (384 - 200) / 2 = 92 dots.
    val leftMargin = ((receiptWidth - bitmap.width) / 2).coerceAtLeast(0)

    // Set the left margin for centering
    writeBytes(setLeftMargin(leftMargin))
    writeBytes(data)

    // Reset left margin to allow other content if needed
    writeBytes(setLeftMargin(0))

    // Wait in proportion to the image height before re-initializing the printer
    val delayMs = bitmap.height * 11
    Logger.w("PAUSING FOR $delayMs ms to re-init the printer!")
    try {
      Thread.sleep(delayMs.toLong())
    } catch (e: InterruptedException) {
      // Ignore
    }

    // Re-init the printer
    initialize()
  }

  private fun setLeftMargin(margin: Int): ByteArray {
    // GS L takes the margin as low byte then high byte, e.g. 300 is sent as 0x2C, 0x01.
    return byteArrayOf(
      0x1D, 0x4C, // GS L
      (margin and 0xFF).toByte(),
      ((margin shr 8) and 0xFF).toByte()
    )
  }
}

/*
 * Builds the printer bytes in one pass: an 8-byte header with the row width in bytes and the
 * height, then one bit per pixel, with rows running top to bottom.
 */
package pt.dorririx.zsposmobile.tools

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Turns a bitmap into one ESC/POS raster image command (GS v 0, normal density): each pixel
 * darker than mid-grey, and not transparent, prints as a dot.
 */
class ESCPOSConverter {

    fun convertBitmapToCommands(bitmap: Bitmap): ByteArray {
        val width = bitmap.width
        val height = bitmap.height
        // Rounds up: e.g. width 10 gives 2 bytes, with the last 6 bits left blank.
        val bytesPerRow = (width + 7) / 8
        val out = ByteArray(8 + bytesPerRow * height)
        out[0] = 0x1D
        out[1] = 0x76
        out[2] = 0x30
        out[3] = 0x00
        out[4] = (bytesPerRow % 256).toByte()
        out[5] = (bytesPerRow / 256).toByte()
        // Low byte then high byte: height 300 gives 44 and 1.
        out[6] = (height % 256).toByte()
        out[7] = (height / 256).toByte()

        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixel = pixels[y * width + x]
                val luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000
                if (Color.alpha(pixel) >= 128 && luminance < 128) {
                    val index = 8 + y * bytesPerRow + x / 8
                    // The leftmost pixel is the high bit: x = 10 sets 0x20 in the row's second
                    // byte.
                    out[index] = (out[index].toInt() or (0x80 ushr (x % 8))).toByte()
                }
            }
        }
        return out
    }
}

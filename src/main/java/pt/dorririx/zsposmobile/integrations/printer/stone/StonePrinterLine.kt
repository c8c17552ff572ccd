package pt.dorririx.zsposmobile.integrations.printer.stone

import android.graphics.Bitmap
import pt.dorririx.zsposmobile.tools.toBase64PngNoWrap

/**
 * One item of the printable content handed to the Stone printer app. The receipt goes as images
 * only: type "image" with the PNG in base64 (single line) in imagePath.
 */
data class StonePrinterLine(
    val type: String,
    val imagePath: String,
) {
    companion object {
        fun getImageLine(bitmap: Bitmap): StonePrinterLine =
            StonePrinterLine(type = "image", imagePath = bitmap.toBase64PngNoWrap())
    }
}

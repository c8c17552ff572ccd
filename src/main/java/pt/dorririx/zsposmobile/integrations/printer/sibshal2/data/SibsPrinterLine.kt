package pt.dorririx.zsposmobile.integrations.printer.sibshal2.data

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * One line of a HAL2 receipt, sent as JSON: text with its font size, or an image as base64 PNG.
 */
class SibsPrinterLine private constructor(
    val type: String,
    val text: String?,
    val fontSize: Int?,
    val image: String?,
    val align: SibsPrintAlign
) {
    constructor(text: String, fontSize: Int, align: SibsPrintAlign) : this(TYPE_TEXT, text, fontSize, null, align)

    constructor(bitmap: Bitmap, align: SibsPrintAlign) : this(TYPE_IMAGE, null, null, bitmap.toBase64Png(), align)

    private companion object {
        const val TYPE_TEXT = "TEXT"
        const val TYPE_IMAGE = "IMAGE"

        fun Bitmap.toBase64Png(): String {
            val out = ByteArrayOutputStream()
            compress(Bitmap.CompressFormat.PNG, 100, out)
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }
    }
}

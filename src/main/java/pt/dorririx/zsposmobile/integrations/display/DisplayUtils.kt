package pt.dorririx.zsposmobile.integrations.display

import android.graphics.Paint
import android.graphics.Rect

/**
 * Grows the size by 1 until the text bounds reach either limit, then returns the last size that
 * fit. If size 24 is the first to reach maxWidth, 23 is returned. Paint is left at the overflowing
 * size.
 */
fun calculateMaxTextSize(text: String?, paint: Paint?, maxWidth: Int, maxHeight: Int): Float {
    if (text == null || paint == null || text.isEmpty()) return 0f
    val bounds = Rect()
    var textSize = 1f
    paint.textSize = textSize

    while (true) {
        paint.getTextBounds(text, 0, text.length, bounds)
        val width = bounds.width()
        val height = bounds.height()

        if (width >= maxWidth || height >= maxHeight) {
            break
        }
        paint.textSize = ++textSize
    }
    return textSize - 1f
}

/**
 * Each two hex digits become one char code, so "4142" gives "AB". A trailing odd digit is ignored,
 * and any non-hex pair makes the whole call return "".
 */
fun convertHexToString(hex: String): String {
    try {
        val sb = StringBuilder()
        var i = 0
        while (i < hex.length - 1) {
            // grab the hex in pairs
            val output = hex.substring(i, i + 2)
            // convert hex to decimal
            val decimal = output.toInt(16)
            // convert the decimal to character
            sb.append(decimal.toChar())
            i += 2
        }
        return sb.toString()
    } catch (_: Exception) {

    }
    return ""
}

/**
 * Expects an even-length string of hex digits. Unlike convertHexToString, it catches nothing, so
 * bad input throws.
 */
fun convertHexToStringOpt(hex: String): String {
    // Pre-allocate StringBuilder with known capacity
    val sb = StringBuilder(hex.length / 2)

    // Process the string in chunks of 2 characters
    for (i in 0 until hex.length step 2) {
        val pair = hex.substring(i, i + 2)

        sb.append(pair.toInt(16).toChar())
    }

    return sb.toString()
}

fun convertHexToStringOpt2(hex: String): String {
    // Ensure hex string has an even number of characters for correct parsing
    require(hex.length % 2 == 0) { "Hex string must have an even number of characters" }

    val sb = StringBuilder(hex.length / 2)

    // Process the string in chunks of 2 characters (bytes)
    for (i in 0 until hex.length step 2) {
        val byteString = hex.substring(i, i + 2)

        try {
            // Convert the two hex characters to an integer value, then to a char
            val charCode = byteString.toInt(16)
            sb.append(charCode.toChar())
        } catch (e: NumberFormatException) {
            // Handle cases where the substring is not a valid hex number
            throw IllegalArgumentException("Invalid hex characters: $byteString", e)
        }
    }
    return sb.toString()
}

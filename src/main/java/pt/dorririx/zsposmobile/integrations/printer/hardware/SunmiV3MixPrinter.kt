/*
 * Reuses all the Sunmi printing logic with larger normal and big font sizes (30/38), so fontFactor
 * and the big-font line width are derived from these values.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

class SunmiV3MixPrinter(maxCharsPerLine: Int): SunmiV2SPrinter(maxCharsPerLine) {

    override val TAG = "SunmiV3MixPrinter"

    companion object {
        const val MAX_CHARS_PER_LINE = 38
        private const val TEXT_SIZE_NORMAL = 30
        private const val TEXT_SIZE_BIG = 38
    }

    override val normalFontSize: Int = TEXT_SIZE_NORMAL
    override val bigFontSize: Int = TEXT_SIZE_BIG
}

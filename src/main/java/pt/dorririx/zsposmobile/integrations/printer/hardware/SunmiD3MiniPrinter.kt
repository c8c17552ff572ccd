/*
 * Reuses the SunmiV2SPrinter behaviour with its own tag and with normal and big font sizes of 30
 * and 38.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

class SunmiD3MiniPrinter(maxCharsPerLine: Int) : SunmiV2SPrinter(maxCharsPerLine) {

    override val TAG: String = "SunmiV3MixPrinter"
    override val normalFontSize = TEXT_SIZE_NORMAL
    override val bigFontSize = TEXT_SIZE_BIG

    companion object {
        private const val TEXT_SIZE_NORMAL = 30
        private const val TEXT_SIZE_BIG = 38
        public const val MAX_CHARS_PER_LINE = 38
    }

}

package pt.dorririx.zsposmobile.integrations.printer.data

/**
 * Raw printer commands the hardware printers write before or between text.
 * The plain names are ESC/POS; the DM_ names are the ones sent to Datamax Bluetooth printers
 * (charset, bold and size as separate commands); cmd_ESCFF prints the page-mode buffer (Woosim).
 */
object ESCCommand {
    private const val ESC: Byte = 0x1B
    private const val GS: Byte = 0x1D

    /** ESC @: initialize the printer. */
    @JvmField val RESET = byteArrayOf(ESC, 0x40)

    /** ESC S: standard (receipt) mode instead of page mode. */
    @JvmField val SET_RECEIPT_MODE = byteArrayOf(ESC, 0x53)

    /** ESC a n: justification. */
    @JvmField val ALIGN_LEFT = byteArrayOf(ESC, 0x61, 0x00)
    @JvmField val ALIGN_CENTER = byteArrayOf(ESC, 0x61, 0x01)
    @JvmField val ALIGN_RIGHT = byteArrayOf(ESC, 0x61, 0x02)

    /** ESC ! 0: font A, not emphasized, normal height and width. */
    @JvmField val STANDARD_FONT = byteArrayOf(ESC, 0x21, 0x00)

    /** ESC ! 0x18: emphasized and double height; the width (characters per line) stays. */
    @JvmField val FONT_BIG = byteArrayOf(ESC, 0x21, 0x18)

    /** ESC FF: print the data buffered in page mode. */
    @JvmField val cmd_ESCFF = byteArrayOf(ESC, 0x0C)

    /** ESC t 0: character code table PC437. */
    @JvmField val DM_EscCharset = byteArrayOf(ESC, 0x74, 0x00)

    /** ESC E n: emphasized on / off. */
    @JvmField val DM_EscFontBold = byteArrayOf(ESC, 0x45, 0x01)
    @JvmField val DM_EscFontNotBold = byteArrayOf(ESC, 0x45, 0x00)

    /** GS ! n: double height / normal size. */
    @JvmField val DM_EscFontBig = byteArrayOf(GS, 0x21, 0x01)
    @JvmField val DM_EscFontNormal = byteArrayOf(GS, 0x21, 0x00)
}

package pt.dorririx.zsposmobile.ticketbai.util

/**
 * CRC-8 of the TicketBAI QR URL (polynomial x^8 + x^2 + x + 1, initial value 0, no reflection, no
 * final XOR) over the text's UTF-8 bytes, given as three decimal digits, e.g. 7 gives "007".
 */
object CRC8 {

    private const val POLYNOMIAL = 0x07

    fun calculate(text: String): String {
        var crc = 0
        for (b in text.toByteArray(Charsets.UTF_8)) {
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 0x80 != 0) ((crc shl 1) xor POLYNOMIAL) and 0xFF else (crc shl 1) and 0xFF
            }
        }
        return crc.toString().padStart(3, '0')
    }
}

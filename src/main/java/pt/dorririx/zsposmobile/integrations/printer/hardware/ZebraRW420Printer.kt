/*
 * Zebra printer variant whose text output indents every line by three spaces; everything else,
 * including the ZPL setup and image printing, comes from ZebraZPLPrinter.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import java.text.Normalizer

class ZebraRW420Printer(deviceAddress: String, maxCharsPerLine: Int, cutPaperCmd:ByteArray):
    ZebraZPLPrinter(deviceAddress, maxCharsPerLine, cutPaperCmd) {
    override val TAG: String
        get() = "ZebraRW420Printer BT"


    override fun writeText(text: String) {
        val useText = Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace("[^\\p{ASCII}]".toRegex(), "")
            .replace("\r\n", "\n")
            .split("\n")
            .dropLastWhile { it.isEmpty() }
        for (t in useText) {
            // Each line gets a three-space indent and a CRLF terminator.
            val text = "   $t\r\n"
            zebraConnection.write(text.toByteArray())
        }
    }

}

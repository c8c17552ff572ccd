/*
 * Zebra ZPL-printer variant that writes text as one block: accents are stripped and non-ASCII
 * characters removed, but lines are not split and no CRLF is added.
 */
package pt.dorririx.zsposmobile.integrations.printer.hardware

import java.text.Normalizer

class ZebraZQ520Printer(deviceAddress: String, maxCharsPerLine:Int, cutPaperCmd:ByteArray): ZebraZPLPrinter(deviceAddress, maxCharsPerLine, cutPaperCmd) {

    override val TAG: String
        get() = "ZebraZQ520Printer"

    override fun writeText(text: String) {
        val useText = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replace("[^\\p{ASCII}]".toRegex(), "")
        zebraConnection.write(useText.toByteArray())
    }
}

package pt.dorririx.zsposmobile.integrations.printer.hardware

import android.content.Context
import android.content.Intent
import pt.dorririx.zsposmobile.activities.settings.printer.model.USBConfig

/**
 * A USB printer that passes an empty drawer command to USBPrinter and opens the cash drawer
 * through a system broadcast instead.
 */
class TSA2128Printer(
    context: Context,
    config: USBConfig,
    delayPerLine: Int,
    maxCharsPerLine: Int,
    cutPaperCmd: ByteArray
) : USBPrinter(
    context,
    config,
    delayPerLine,
    maxCharsPerLine,
    byteArrayOf(),
    cutPaperCmd
) {

    override val TAG = "TSA2128Printer"

    override fun openDrawer() {
        // The broadcast carries the cashbox_open flag set to true and is sent without checking for
        // a receiver.
        val intent = Intent("android.intent.action.CASHBOX")
        intent.putExtra("cashbox_open", true)
        context.sendBroadcast(intent)
    }

}

package pt.dorririx.zsposmobile.integrations.display.sunmi

import com.sunmi.printerx.PrinterSdk
import com.sunmi.printerx.enums.Command
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * Customer LCD of the Sunmi T1 mini, reached through the Sunmi printer SDK like the D3 mini's.
 * The display shows digits only: as on the D3 mini, lines 1 and 3 clear it and the others show
 * their price (0.0 when the text has none).
 */
object SunmiT1Mini {
    private var printer: PrinterSdk.Printer? = null

    private fun lcd() = (printer ?: run {
        PrinterSdk.getInstance().getPrinter(ZSPosMobile.appContext, object : PrinterSdk.PrinterListen {
            override fun onDefPrinter(p: PrinterSdk.Printer) {
                printer = p
            }

            override fun onPrinters(printers: List<PrinterSdk.Printer>) {}
        })
        printer
    })?.lcdApi()

    /** line is the display line (1 top, 2 bottom); center is kept for the text displays. */
    fun writeToLCD(text: String, line: Int, center: Boolean) {
        try {
            val api = lcd() ?: return
            val price = "[^0-9.,]".toRegex().replace(text, "").replace(",", ".")
            if (line == 1 || line == 3) {
                api.config(Command.INIT)
                api.config(Command.CLEAR)
            } else {
                api.showDigital(price.ifEmpty { "0.0" })
            }
        } catch (e: Exception) {
            Logger.w(e)
        }
    }
}

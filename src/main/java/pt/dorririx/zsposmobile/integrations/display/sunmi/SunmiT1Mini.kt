package pt.dorririx.zsposmobile.integrations.display.sunmi

import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger

/**
 * Customer LCD of the Sunmi T1 mini, written through the Sunmi service that
 * MainActivity.initializeVFD binds with Global.connService; nothing shows until it is bound. Line 1
 * is the top line (the item), line 2 the bottom one (the total) and line 3 clears the display.
 */
object SunmiT1Mini {
    private const val LCD_INIT = 1
    private const val LCD_CLEAR = 4

    /** The top line, shown again above each total. */
    private var top = ""

    /** center is kept for the text displays; this one lays out its two lines itself. */
    fun writeToLCD(text: String, line: Int, center: Boolean) {
        try {
            val lcd = Global.getInstance().lcdService ?: return
            when (line) {
                3 -> {
                    top = ""
                    lcd.sendLCDCommand(LCD_INIT)
                    lcd.sendLCDCommand(LCD_CLEAR)
                }
                1 -> {
                    top = text
                    lcd.sendLCDDoubleString(top, "", null)
                }
                else -> lcd.sendLCDDoubleString(top, text, null)
            }
        } catch (e: Exception) {
            Logger.w(e)
        }
    }
}

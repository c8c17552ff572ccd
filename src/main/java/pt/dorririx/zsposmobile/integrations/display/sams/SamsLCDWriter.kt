/*
 * Writes one line of text to a serial display: on the UI thread it configures the port at 9600
 * baud, sends a line-select command, then reduces the text to ASCII, cuts it to maxChars and can
 * center it.
 */
package pt.dorririx.zsposmobile.integrations.display.sams

import android.app.Activity
import com.zzzapi.uart.uart
import java.text.Normalizer
import pt.dorririx.zsposmobile.integrations.display.convertHexToString

object SamsLCDWriter {

    fun write(context: Activity, comPort: Int, maxChars: Int, text: String, line: Int, center: Boolean) {
        if(comPort.toInt() < 0)
            return

        context.runOnUiThread {
            val uart = uart()

            uart.config(comPort, 9600, 8, 1)

            // Select the target line; any other value only resets and clears the display
            when(line) {
                1 -> uart.write(comPort, convertHexToString("1F24000118"))
                2 -> uart.write(comPort, convertHexToString("1F24000218"))
                else -> uart.write(comPort, convertHexToString("1B400C"))
            }

            if(line != 1 && line != 2)
                return@runOnUiThread

            // NFD splits an accented letter into its base letter plus a combining mark, so the
            // next step keeps 'a' from 'ã' instead of dropping the whole letter.
            var text = Normalizer.normalize(text, Normalizer.Form.NFD)
            text = text.replace(Regex("[^\\p{ASCII}]"), "")
            text = text.take(maxChars)
            if(center) {
                val spaces = (maxChars - text.length) / 2
                if(spaces > 0) {
                    // Right-aligns in a width of spaces plus length: with maxChars 20 and a
                    // 6-character text, spaces is 7 and the result has 7 leading spaces.
                    text = String.format("%${(spaces + text.length)}s", text)
                }
            }

            uart.write(comPort, text)
        }
    }
}

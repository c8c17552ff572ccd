package pt.dorririx.zsposmobile.integrations.display.generic

import android.content.SharedPreferences
import pt.dorririx.zsposmobile.helpers.GenericUart
import pt.dorririx.zsposmobile.integrations.display.convertHexToString
import java.text.Normalizer
import java.util.Locale

object GenericEpsonLCDWriter {

    private var currentLine1 = ""
    private var currentLine2 = ""

    fun writeToLCD(
        prefs: SharedPreferences,
        text: String,
        maxChars: Int,
        line: Int,
        center: Boolean
    ) {
        val port = prefs.getString("prefScreenPort", "0")?.toIntOrNull() ?: 0
        // The port preference is 1-based, so "0" or a non-numeric value means no display is
        // written.
        if (port - 1 < 0) return

        val cmd0 = prefs.getString("pref_screenCMD0", "") ?: ""
        val cmd1 = prefs.getString("pref_screenCMD1", "") ?: ""
        val cmd2 = prefs.getString("pref_screenCMD2", "") ?: ""
        val cmd3 = prefs.getString("pref_screenCMD3", "") ?: ""
        val serialPrefix = (prefs.getString("prefScreenSerialPrefix", "/dev/tty") ?: "/dev/tty")

        val uart = GenericUart()
        // Port 2 with the default prefix opens /dev/tty1.
        uart.config("$serialPrefix${port - 1}", 9600, 8, 1)

        // Handle line
        if (line == 0) {
            currentLine1 = ""
            currentLine2 = ""
            uart.write(
                convertHexToString(cmd3) +
                        convertHexToString(cmd1) + " \n" +
                        convertHexToString(cmd2) + " \n"
            )
        }

        if (line == 3) {
            uart.write(convertHexToString(cmd0))
        }

        if (line == 1 || line == 2) {
            val emptyLine = " ".repeat(maxChars)

            // Remove accents and diacritics
            var output = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replace("[^\\p{ASCII}]".toRegex(), "")
                .uppercase(Locale.getDefault())

            // Truncate to maxChars
            output = output.substring(0, minOf(output.length, maxChars))

            // Center text
            if (center) {
                // Half the free space goes on the left only; for example, maxChars 20 and 7
                // characters give 6 leading spaces.
                val padding = (maxChars - output.length) / 2
                output = output.padStart(output.length + padding)
            }

            if (line == 1) currentLine1 = output
            if (line == 2) currentLine2 = output

            // A row never written is sent as maxChars spaces, so writing one row still fills the
            // other.
            if (currentLine1.isEmpty()) currentLine1 = emptyLine
            if (currentLine2.isEmpty()) currentLine2 = emptyLine

            // The stored lines keep their newline across calls, and the contains check stops a
            // second one being appended.
            if (currentLine1.length < (maxChars - 1) && !currentLine1.contains("\n")) {
                currentLine1 += "\n"
            }

            if (currentLine2.length < (maxChars - 1) && !currentLine2.contains("\n")) {
                currentLine2 += "\n"
            }

            // Only a line exactly maxChars-1 long reaches this point without a newline; doubling
            // its first space widens it to maxChars.
            if (currentLine1.length < maxChars && !currentLine1.contains("\n")) {
                currentLine1 = currentLine1.replaceFirst(" ".toRegex(), "  ")
            }
            if (currentLine2.length < maxChars && !currentLine2.contains("\n")) {
                currentLine2 = currentLine2.replaceFirst(" ".toRegex(), "  ")
            }

            uart.write(convertHexToString(cmd3))
            uart.write(convertHexToString(cmd1) + currentLine1)
            uart.write(convertHexToString(cmd2) + currentLine2)
        }

        // No connection is kept open between writes.
        uart.close()
    }

}

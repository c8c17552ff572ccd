/*
 * Reinitialises the VFD and then clears the LCD, in that order.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.integrations.display.LCDWriter

fun MainActivity.resetSecondaryScreen() {
    initializeVFD()
    LCDWriter.clearLCD(this)
}

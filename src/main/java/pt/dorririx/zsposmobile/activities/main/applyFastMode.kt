/*
 * Extension that passes the three fast-mode flags unchanged to toggleFastMode.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity

fun MainActivity.applyFastMode(fastMode: Boolean, autoOpen: Boolean, listMode: Boolean) {
    toggleFastMode(fastMode, autoOpen, listMode)
}

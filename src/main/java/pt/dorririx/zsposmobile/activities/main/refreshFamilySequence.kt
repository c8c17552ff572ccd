/*
 * Asks the global product adapter, if it exists, to update its family sequence.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.Global

fun MainActivity.refreshFamilySequence() {
    Global.getInstance().produtoAdapter?.updateFamilySequence()
}

/*
 * Tells the global consumption and product adapters to reload their price preferences. Each call
 * is skipped when its adapter is null.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.Global

fun MainActivity.refreshPricePreferences() {
    Global.getInstance().consumoAdapter?.updateShowPricePreference()
    Global.getInstance().produtoAdapter?.updatePricePreference()
}

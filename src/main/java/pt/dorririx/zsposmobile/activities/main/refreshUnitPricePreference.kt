/*
 * Has the global consumption adapter, when present, reload its unit-price display preference.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.helpers.Global

fun MainActivity.refreshUnitPricePreference() {
    Global.getInstance().consumoAdapter?.updateShowUnitPricePreference()
}

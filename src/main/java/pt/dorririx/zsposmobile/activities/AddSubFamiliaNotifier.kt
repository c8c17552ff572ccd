/*
 * Invoking redraws every row of the families adapter stored on Global, and is skipped silently
 * when that adapter is null.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.helpers.Global

class AddSubFamiliaNotifier {
    suspend operator fun invoke()
    {
        val adap=Global.getInstance().familiasAdapter
        adap?.notifyDataSetChanged()
    }
}

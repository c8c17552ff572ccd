/*
 * Invoking refreshes the shared families adapter held by Global so every row redraws, and does
 * nothing while no adapter is set.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.helpers.Global

class AddFamiliaNotifier {
        suspend operator fun invoke()
        {
            val adap=Global.getInstance().familiasAdapter
            adap?.notifyDataSetChanged()
        }
}

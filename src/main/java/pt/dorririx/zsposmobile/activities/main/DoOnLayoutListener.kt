/*
 * Runs once, on the next layout change of the view it is attached to, and pads the bottom of the
 * activity's tablet products list by the given bottom inset, the floating button's measured height
 * and 8 dp. Left, top and right padding stay as they were.
 */
package pt.dorririx.zsposmobile.activities.main

import android.view.View
import androidx.core.graphics.Insets
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.tools.dpToPx

class DoOnLayoutListener(
    private val activity: MainActivity,
    private val insets: Insets,
    private val inlinedView: View
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregisters itself before anything else, so only the first layout pass sets the padding.
        view.removeOnLayoutChangeListener(this)
        val fabHeight = activity.zsroiFab?.measuredHeight ?: 0
        val recyclerTabletProducts = activity.recyclerProdutosTablet
        if (recyclerTabletProducts != null) {
            // Example: a 48 px inset and a 56 px button give 104 px plus 8 dp in pixels; a missing
            // button counts as 0.
            val bottomPadding = insets.bottom + fabHeight + 8.dpToPx(inlinedView.context)
            recyclerTabletProducts.setPadding(
                recyclerTabletProducts.paddingLeft,
                recyclerTabletProducts.paddingTop,
                recyclerTabletProducts.paddingRight,
                bottomPadding
            )
        }
    }
}

/*
 * Switches the taxi panel root between wrap-content height when expanded and a fixed collapsed
 * pixel height, and does nothing while the binding or its root is null.
 */
package pt.dorririx.zsposmobile.activities.main

import android.view.ViewGroup
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity

fun MainActivity.updateTaxiRootHeight(isTaxiExpanded: Boolean) {
    val updatedHeight = if (isTaxiExpanded) ViewGroup.LayoutParams.WRAP_CONTENT
    else {
        resources.getDimensionPixelSize(R.dimen.taxi_view_collapsed_height)
    }

    taxiLayoutBinding?.taxiRootLayout?.let { view ->
        val layoutParams = view.layoutParams
        layoutParams.height = updatedHeight
        // Reassigning the params makes the view lay itself out again.
        view.layoutParams = layoutParams // Apply updated LayoutParams to the view
    }
}

/*
 * Works as a normal grid layout manager but calls onLayoutDone after each completed layout pass,
 * once the superclass has finished, so callers can act on the laid-out children.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NotifyLayoutGridLayoutManager(
    context: Context,
    spanCount: Int,
    val onLayoutDone: () -> Unit
) : GridLayoutManager(context, spanCount) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        onLayoutDone()
    }
}

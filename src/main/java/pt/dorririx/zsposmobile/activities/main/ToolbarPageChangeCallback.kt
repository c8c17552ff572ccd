/*
 * Reacts to page changes in the main ViewPager2. It sets the toolbar title from the pager adapter,
 * shows the navigation icon only on position 1 when that title differs from title_section2, and
 * passes the new position to taxiViewModel. It then animates the floating button's bottom margin
 * from its current value to the target over 300 ms.
 */
package pt.dorririx.zsposmobile.activities.main

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.ViewPagerPosition
import pt.dorririx.zsposmobile.tools.hideNavigationIcon
import pt.dorririx.zsposmobile.tools.showNavigationIcon

class ToolbarPageChangeCallback(private val activity: MainActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.toolbar?.let { toolbar ->
            toolbar.title = activity.mSectionsPagerAdapter?.getPageTitle(position) ?: ""
            if (position == 1 && toolbar.title != activity.getString(R.string.title_section2)) {
                toolbar.showNavigationIcon()
            } else {
                toolbar.hideNavigationIcon()
            }
        }
        activity.taxiViewModel.onPageSelected(position)

        activity.zsroiFab?.let { fab ->
            // Só anima se estiver visível e não for "fast mode".
            if (fab.visibility == View.VISIBLE && !activity.mainViewModel.isFastMode) {
                // Layout params that are not ConstraintLayout params skip the animation.
                val layoutParams = fab.layoutParams as? ConstraintLayout.LayoutParams ?: return@let
                val marginDimenRes = if (position == ViewPagerPosition.ListaConsumo.position) {
                    R.dimen.print_fab_margin_high
                } else {
                    R.dimen.print_fab_margin_normal
                }
                val newMargin = activity.resources.getDimensionPixelSize(marginDimenRes)
                // The ListaConsumo page gets the higher margin dimension, and adding bottomInsets
                // keeps the button above the bottom inset.
                val finalMargin = newMargin + activity.bottomInsets

                val animator = ValueAnimator.ofInt(layoutParams.bottomMargin, finalMargin)
                animator.duration = 300L
                // Each frame writes the value back and reassigns layoutParams, because the new
                // margin only takes effect once the params are set again.
                animator.addUpdateListener {
                    layoutParams.bottomMargin = it.animatedValue as Int
                    activity.zsroiFab?.layoutParams = layoutParams
                }
                animator.start()
            }
        }
    }
}

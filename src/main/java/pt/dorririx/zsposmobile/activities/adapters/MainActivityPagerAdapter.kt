/*
 * Supplies the main screen's three swipeable pages in a fixed order (families, home and
 * consumption) and gives each one a title read from the global settings object.
 */
package pt.dorririx.zsposmobile.activities.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import pt.dorririx.zsposmobile.activities.fragments.ConsumoFragment
import pt.dorririx.zsposmobile.activities.fragments.FamiliasFragment
import pt.dorririx.zsposmobile.activities.fragments.HomeFragment
import pt.dorririx.zsposmobile.helpers.Global

// Main pager adapter
class MainActivityPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * This count must match the positions handled in createFragment and getPageTitle. Because the
     * pager only asks for positions below it, the fallback branches there are not reached.
     */
    override fun getItemCount(): Int = 3

    /**
     * A new fragment is built on each call, and FragmentStateAdapter decides when to make that
     * call.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> FamiliasFragment() // Families fragment
            1 -> HomeFragment() // Home fragment
            2 -> ConsumoFragment() // Consumo fragment
            else -> HomeFragment() // Default to Home if position is invalid
        }
    }

    // Title for each page
    fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> Global.getInstance().FamiliasTitle
            1 -> Global.getInstance().HomeTitle
            2 -> Global.getInstance().ConsumoTitle
            else -> null
        }
    }
}

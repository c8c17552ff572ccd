/*
 * Animates the pager to the given page and suspends until the scroll finishes.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerToPage(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.animateScrollToPage(index)
}

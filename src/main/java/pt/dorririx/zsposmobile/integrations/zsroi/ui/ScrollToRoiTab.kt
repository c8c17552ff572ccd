/*
 * Animates a Compose pager to the page at the tab's index.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToRoiTab(pagerState: PagerState, rte: RoiTabEnum)
{
    // Suspends until the animation ends, so call it from a coroutine.
    pagerState.animateScrollToPage(rte.tabIndex)
}

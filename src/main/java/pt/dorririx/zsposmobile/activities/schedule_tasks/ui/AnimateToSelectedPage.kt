/*
 * Animates the pager to the page index of the state's selected screen, suspending until the scroll
 * finishes.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import androidx.compose.foundation.pager.PagerState

import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsState

private suspend fun animateToSelectedPage(
    pagerState: PagerState,
    state: SelectProductsState
) {
    pagerState.animateScrollToPage(state.selectedScreen.pageIndex)
}

/*
 * Watches the pager's current page and reports each new value through onAction as a page-changed
 * action. It runs until its coroutine is cancelled.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsActions

private suspend fun observePageChanges(
    pagerState: PagerState,
    onAction: (SelectProductsActions) -> Unit
) {
    // The first collection emits the starting page, so that page is reported too.
    snapshotFlow { pagerState.currentPage }
        .distinctUntilChanged()
        .collectLatest { page ->
            reportPageChanged(page, onAction)
        }
}

/*
 * Reports pager page changes: a snapshot flow watches currentPage, drops repeated values, and
 * hands each new page to PageChangeCollector.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class PagerPageSync(
    private val pagerState: PagerState,
    private val onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This call suspends while the calling coroutine is active, because a snapshot flow keeps
        // watching and does not finish on its own; collectLatest drops work for an older page once
        // a newer one arrives.
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collectLatest(PageChangeCollector(onAction))
    }
}

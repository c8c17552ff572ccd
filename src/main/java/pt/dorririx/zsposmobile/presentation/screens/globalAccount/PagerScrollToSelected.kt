/*
 * Animates the pager to the page index of uiState's selected screen; uiState is fixed when the
 * object is built.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class PagerScrollToSelected(
    private val pagerState: PagerState,
    private val uiState: GlobalAccountUIState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(uiState.selectedScreen.pageIndex)
    }
}

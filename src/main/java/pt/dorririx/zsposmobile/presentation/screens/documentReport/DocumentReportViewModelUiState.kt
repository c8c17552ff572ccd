/*
 * While the synchronizer is starting or syncing, the screen type is replaced with Loading; any
 * other status returns the state unchanged.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import pt.dorririx.zsposmobile.api.zapi.sync.SynchronizerStatus

internal fun uiStateFor(state: DocumentReportUIState, status: SynchronizerStatus): DocumentReportUIState = when {
    status is SynchronizerStatus.Syncing || status is SynchronizerStatus.Starting -> state.copy(screenType = DocumentReportUIState.ScreenType.Loading)
    else -> state
}

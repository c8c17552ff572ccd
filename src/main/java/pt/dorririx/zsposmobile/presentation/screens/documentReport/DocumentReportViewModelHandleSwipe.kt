/*
 * Turns a swipe into a date step. After a short pause it moves to the previous date for a positive
 * delta and to the next date otherwise, then clears the horizontal offset.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions.OnClickNextDate
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions.OnClickPreviousDate
import pt.dorririx.zsposmobile.presentation.screens.documentReport.DocumentReportViewModel.DocumentReportActions.OnSwipe
import kotlin.time.Duration.Companion.seconds

internal suspend fun handleSwipe(
    action: OnSwipe,
    model: DocumentReportViewModel
) {
    delay(.2.seconds)

    when {
        // A delta of exactly zero falls to the else branch and moves to the next date.
        action.delta > 0 -> model.onAction(OnClickPreviousDate)
        else -> model.onAction(OnClickNextDate)
    }

    // The offset is cleared only after the date action has been dispatched.
    model._uiState.update {
        it.copy(
            offsetX = 0f
        )
    }
}

/*
 * Shows a long snackbar with the message and suspends until it closes, then reports
 * OnDismissSnackBar through the callback.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

suspend fun showSalesReportSnackbar(
    snackbarHostState: SnackbarHostState,
    message: String,
    onAction : (SalesReportViewModel.SalesReportActions)->Unit
) {
    val result = snackbarHostState.showSnackbar(
        message = message,
        duration = SnackbarDuration.Long
    )
    when (result) {
        // Dismissal and a performed action lead to the same callback, so the view model receives
        // one action either way.
        SnackbarResult.Dismissed, SnackbarResult.ActionPerformed -> {
            onAction(SalesReportViewModel.SalesReportActions.OnDismissSnackBar)
        }
    }
}

/*
 * Shows a Material 3 date range picker inside a dialog and reports the chosen range.
 * DialogDateRangePicker creates the picker state and passes it to DateRangePickerCustom, which
 * draws the calendar; the dialog's buttons read that same state. Confirm sends the start and end
 * milliseconds to the caller, then calls onDismiss, so the caller should close the dialog there.
 */
package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Button
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/**
 * Draws the calendar without the mode toggle, so there is no text-input mode; the selection lives
 * in the state the caller passes in.
 */
@Composable
fun DateRangePickerCustom(
    modifier: Modifier = Modifier,
    state: DateRangePickerState
) {

    // remember keeps one formatter across recompositions instead of building a new one each time.
    val formatter = remember { DatePickerDefaults.dateFormatter() }

    DateRangePicker(
        state = state,
        dateFormatter = formatter,
        modifier = modifier,
        showModeToggle = false,
    )
}

@Suppress("KonanUnsupportedStdlibIssue")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogDateRangePicker(
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    onDateRangeSelected: (Pair<Long?, Long?>) -> Unit,
    onDismiss: () -> Unit
) {
    // The selection lasts only while the dialog stays in composition.
    val state = rememberDateRangePickerState()

    // Confirm is enabled only once both start and end are chosen, so the callback gets non-null
    // values even though the Pair type allows null.
    DatePickerDialog(
        properties = properties,
        modifier = modifier,
        onDismissRequest = onDismiss,
        confirmButton = {
            val enabled = state.selectedEndDateMillis != null && state.selectedStartDateMillis != null

            Button(
                modifier = Modifier.sizeIn(minWidth = 100.dp),
                enabled = enabled,
                onClick = {
                    onDateRangeSelected(Pair(state.selectedStartDateMillis, state.selectedEndDateMillis))
                    onDismiss()
                }
            ) {
                Text("Confirm")
            }
        },
        dismissButton = {
            OutlinedButton(
                onClick = { onDismiss() }

            ) {
                Text("Cancel")
            }
        },
    ) {
        // The calendar fills the dialog's width, which the default properties do not limit to the
        // platform width, and its height is capped at 500 dp.
        DateRangePickerCustom(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 500.dp)
                .padding(top = 16.dp),
            state = state
        )
    }
}

/**
 * Date-format patterns: day/month/four-digit year, and short month name/year.
 */
@Suppress("KonanUnsupportedStdlibIssue")
private const val fullDate = "dd/MM/yyyy"

@Suppress("KonanUnsupportedStdlibIssue")
private const val monthYear = "MMM/yyyy"

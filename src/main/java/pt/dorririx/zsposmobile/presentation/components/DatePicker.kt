/*
 * Shows a modal date picker whose selectable days are limited by a DatePickerRange. OK passes the
 * picked date, in UTC milliseconds or null when none is chosen, to onDateSelected and then calls
 * onDismiss. Cancel and an outside dismissal only call onDismiss. A preview renders the dialog
 * inside the app theme.
 */
package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import java.time.LocalDate
import java.time.ZoneOffset
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogDatePicker(
    onDateSelected: (Long?) -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    type: DatePickerRange = DatePickerRange.PAST,
    onDismiss: () -> Unit
) {

    val state = rememberDatePickerState(
        selectableDates = object : SelectableDates {
            // Start of the current day in UTC, used as the boundary for past/future selection
            val today = LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
               return when(type) {

                   // The inclusive comparison keeps today selectable in both PAST and FUTURE. With
                   // PAST, tomorrow's midnight is greater than today and is rejected.
                   DatePickerRange.PAST -> utcTimeMillis <= today
                   DatePickerRange.FUTURE -> utcTimeMillis >= today
                   // ALL_DATES applies no limit.
                   DatePickerRange.ALL_DATES -> true
               }

            }
        }
    )

    // The confirm handler reports the selection before it closes the dialog.
    DatePickerDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            Button(
                onClick = {
                    onDateSelected(state.selectedDateMillis)
                    onDismiss()
                },
                content = {
                    Text(text = "OK")
                }
            )
        },
        modifier = modifier,
        dismissButton = {
            Button(
                onClick = { onDismiss() },
                content = {
                    Text(text = "CANCEL")
                }
            )
        },
        properties = properties,
        content = {
            DatePicker(state = state, showModeToggle = false)
        }
    )
}

@Composable
@Preview
private fun Preview() {
    ZSPOSMobileTheme {
        // Uses the default PAST range and callbacks that do nothing.
        DialogDatePicker(
            onDateSelected = {},
            onDismiss = {}
        )
    }
}

/*
 * Shows a backup time string as a tappable field and opens a dialog with a 24-hour dial to choose
 * a new one. TimePickerField owns the dialog's open flag and a picker state built from the
 * incoming time. It passes that state into CustomTimePickerDialog, which only draws the dial and
 * buttons and reports cancel or confirm back. The chosen time leaves only through onTimeChange, so
 * the caller must store it and pass it back as backupTime before the field shows it; the preview
 * wires up exactly that loop.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Locale

import pt.dorririx.zsposmobile.R

/**
 * backupTime is displayed exactly as given and only parsed for the dial, while backupFrequency is
 * used only in the helper text under the field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePickerField(
    backupTime: String,
    onTimeChange: (String) -> Unit,
    backupFrequency: String,
) {
    // rememberSaveable keeps the open or closed state of the dialog across configuration changes
    // such as rotation, not just across recompositions.
    val showDialog = rememberSaveable { mutableStateOf(false) }

    // backupTime is "HH:mm"; missing or non-numeric parts fall back to 0
    val timePickerState = key(backupTime, showDialog.value) {
        rememberTimePickerState(
            initialHour = backupTime.split(":").getOrNull(0)?.toIntOrNull() ?: 0,
            initialMinute = backupTime.split(":").getOrNull(1)?.toIntOrNull() ?: 0,
            is24Hour = true
        )
    }

    Column {
        Text(
            text = stringResource(R.string.backup_time),
            color = Color(0xFF374151),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Modifier order matters here: clickable comes before padding, so taps on the padded edge
        // also open the dialog. Background is drawn before the border so the border stays visible
        // on top.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(8.dp)
                )
                .height(56.dp)
                .border(
                    border = BorderStroke(1.dp, Color(0xFF2563EB)),
                    shape = RoundedCornerShape(8.dp)
                )
                .clickable { showDialog.value = true }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) takes all spare width and pushes the icon to the end. Because the raw
            // string is shown, a value the parser could not read still appears here, while the
            // dial opens at 00:00.
            Text(
                text = backupTime,
                modifier = Modifier.weight(1f),
                color = Color(0xFF111827),
                fontSize = 16.sp,
            )
            Icon(
                imageVector = Icons.Default.DateRange,
                contentDescription = stringResource(R.string.select_time),
                modifier = Modifier.align(Alignment.CenterVertically)
            )
        }
        // The resource is formatted with frequency first and time second, so its placeholders must
        // expect arguments in that order.
        Text(
            text = stringResource(R.string.backups_will_be_created_at, backupFrequency, backupTime),
            modifier = Modifier.padding(top = 4.dp),
            color = Color(0xFF6B7280),
            fontSize = 14.sp,
        )
    }

    // The dialog exists only while the flag is true. Clearing the flag removes it from
    // composition, which is how both cancel and confirm close it.
    if (showDialog.value) {
        // The picker state is seeded afresh from backupTime each time the dialog opens or
        // backupTime changes, so a cancelled dial change is dropped and the dial follows the
        // field. Confirm writes the time back as zero-padded "HH:mm" with Locale.ROOT,
        // so 9 and 5 give "09:05" in ASCII digits, which the split above reads back.
        CustomTimePickerDialog(
            timePickerState = timePickerState,
            title = stringResource(R.string.select_backup_time),
            onCancel = { showDialog.value = false },
            onConfirm = {
                val formattedTime = "%02d:%02d".format(
                    Locale.ROOT,
                    timePickerState.hour,
                    timePickerState.minute
                )
                onTimeChange(formattedTime)
                showDialog.value = false
            }
        )
    }
}

/**
 * Holds no state of its own. The dial reads and changes the TimePickerState it is given, and the
 * dialog never closes itself. The Cancel button, a tap outside and back navigation all call
 * onCancel, so the caller must clear its own flag there.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomTimePickerDialog(
    timePickerState: TimePickerState,
    title: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onCancel,
        dismissButton = {
            TextButton(
                onClick = onCancel,
                shape = MaterialTheme.shapes.medium,
                contentPadding = ButtonDefaults.TextButtonContentPadding
            ) {
                Text(stringResource(id = R.string.cancel))
            }
        },
        confirmButton = {
            FilledTonalButton(
                onClick = onConfirm,
                shape = MaterialTheme.shapes.medium
            ) {
                Text(stringResource(id = R.string.ok))
            }
        },
        title = {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each change on the dial updates hour and minute in the shared state, which the
                // confirm handler in TimePickerField reads when OK is pressed.
                TimePicker(
                    state = timePickerState,
                    colors = TimePickerDefaults.colors()
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp
    )
}

@Preview
@Composable
fun TimePickerFieldPreview() {
    // The preview keeps the time in local state so that confirming in the dialog updates the
    // displayed value, the same loop a real caller needs.
    val state = remember { mutableStateOf("14:30") }
    TimePickerField(
        backupTime = state.value,
        onTimeChange = { newTime -> state.value = newTime },
        backupFrequency = "Daily"
    )
}

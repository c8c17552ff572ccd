/*
 * Shows an auto-backup password settings block whose status text depends on whether a last-changed
 * value is given, plus a button that asks for confirmation before reporting a change. The button
 * only raises a local dialog flag. The dialog's confirm action clears that flag and then calls the
 * caller's callback. Dismissing only clears the flag. SettingsScreen hosts the block with a fixed
 * value and a callback that does nothing.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R

/**
 * The callback is never called by the main button directly; it runs only from the dialog's confirm
 * action. A non-null lastChanged selects the "set" branch whatever its content.
 */
@Composable
fun AutoBackupPasswordSection(
    lastChanged: String?,                // null if no password is set
    onConfirmChange: () -> Unit          // called after user confirms dialog
) {
    // Kept by remember across recompositions; it starts false, so no dialog appears on first
    // display.
    var showDialog by remember { mutableStateOf(false) }

    // Each child is separated by 12dp and aligned to the start edge.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Section title
        Text(
            text = stringResource(R.string.autobackup_password),
            style = MaterialTheme.typography.titleMedium
        )

        // Status
        if (lastChanged != null) {
            Text(
                text = stringResource(R.string.status_password_set),
                style = MaterialTheme.typography.bodyMedium
            )
            // lastChanged is passed as the format argument of the last_changed resource and shown
            // as given, unparsed.
            Text(
                text = stringResource(R.string.last_changed, lastChanged),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        } else {
            // Shown in the error colour when no value is given.
            Text(
                text = stringResource(R.string.status_not_set),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium
            )
        }



        // enabled is fixed to true, so the button works in both status states; a press only opens
        // the dialog.
        Button(
                onClick = { showDialog = true },
        modifier = Modifier
        .fillMaxWidth(),
        enabled = true,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
        containerColor = Color(0xFF2563EB), // blue
        contentColor = Color.White
        ),
        elevation = ButtonDefaults.buttonElevation(
        defaultElevation = 2.dp,
        pressedElevation = 4.dp
        ),
        contentPadding = PaddingValues(16.dp, 14.dp)
        ) {
        // The label is a literal, unlike the other texts, which come from string resources.
        Text(
                text = "Change",
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp
        )
        }
    }

    // Confirmation dialog (double check)
    if (showDialog) {
        // Sits outside the Column and shows only while the flag is true. Back or an outside tap
        // closes it without calling onConfirmChange.
        AlertDialog(
            onDismissRequest = { showDialog = false },
            title = {},
            text = {},
            confirmButton = {
                TextButton(onClick = {
                    showDialog = false
                    onConfirmChange()
                }) {
                }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) {
                }
            }
        )
    }
}

/**
 * The non-null lastChanged means only the "password set" branch renders here.
 */
@Composable
fun SettingsScreen() {
    AutoBackupPasswordSection(
        lastChanged = "2025-09-07 22:30",
        onConfirmChange = { }
    )
}

/*
 * Builds the compact layout of the backup export and import screen as one scrolling LazyColumn of
 * cards. Each card gets a slice of ExportImportUIState and lambdas that turn user events into
 * ExportImportDbActions, all sent through the single onAction callback. Nothing is remembered
 * here, so every change shows only after the handler of onAction produces a new state. Cards
 * appear in a fixed order: pending sync (only if any), automatic backup, export options, backup
 * folder, then the list of existing backups.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbActions
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportUIState

@Composable
fun ExportImportCompactContent(
    innerPadding: PaddingValues,
    state: ExportImportUIState,
    onAction: (ExportImportDbActions) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 8.dp,
            end = 8.dp,
            bottom = innerPadding.calculateBottomPadding() + 16.dp
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The pending sync card and the automatic backup section share one lazy item, so they
        // scroll together and the 16dp spacing does not separate them.
        item {
            val hasPendingSync = state.pendingSyncItems.isNotEmpty()

            // With an empty pendingSyncItems list the card is left out entirely rather than shown
            // empty.
            if (hasPendingSync) {
                PendingSyncCard(
                    pendingData = state.pendingSyncItems,
                    onSyncClick = {
                        onAction(ExportImportDbActions.SyncPendingItems)
                    },
                )
            }

            AutomaticBackupSection(
                autoBackupEnabled = state.autobackup.enabled,
                backupFrequency = state.autobackup.frequency,
                backupTime = state.autobackup.backupAtTime,
                maxBackups = state.autobackup.maximumNumberBackups.toString(),
                autoBackupExpanded = state.autobackup.expanded,
                backupStatus = state.autobackup.state,
                passwordChangeTime = state.autobackup.backupPasswordTime,
                onToggleExpanded = {
                    onAction(ExportImportDbActions.AutobackupExpandToggle)
                },
                onToggleEnabled = { enabled ->
                    onAction(ExportImportDbActions.AutobackupToggle(enabled))
                },
                onFrequencyChange = { frequency ->
                    onAction(ExportImportDbActions.AutobackupFrequencyChange(frequency))
                },
                onTimeChange = { time ->
                    onAction(ExportImportDbActions.AutobackupTimeChange(time))
                },
                onMaxBackupsChange = { max ->
                    onAction(ExportImportDbActions.AutobackupMaxBackupsChange(max))
                },
                onBackupPasswordChange = {
                    onAction(ExportImportDbActions.OnSetAutobackupPasswordRequest)
                }
            )
        }

        item {
            ExportCard(
                exportDatabase = state.exportDatabase,
                exportSettings = state.exportSettings,
                onExportDatabaseChange = { value ->
                    onAction(ExportImportDbActions.CheckBoxExportDatabase(value))
                },
                onExportSettingsChange = { value ->
                    onAction(ExportImportDbActions.CheckBoxExportSettings(value))
                },
                onExportClick = {
                    onAction(ExportImportDbActions.OnExportClick)
                }
            )
        }

        item {
            BackupLocationCard(
                folder = state.backupFolder,
                onEditClick = {
                    onAction(
                        ExportImportDbActions.OnBackupFolderChangeRequest(null)
                    )
                }
            )
        }

        item {
            // The backup list gets the whole state and the same onAction, not a narrowed slice.
            AvailableBackupsSection(
                state = state,
                onAction = onAction
            )
        }
    }
}

/**
 * Secção com a listagem das cópias de segurança disponíveis.
 *
 * @param state O estado atual da IU.
 * */
@Composable
private fun AvailableBackupsSection(
    state: ExportImportUIState,
    onAction: (ExportImportDbActions) -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column {
            // The count comes from backupList.size, so with no backups the card still shows,
            // holding only a header with zero.
            AvailableBackupsHeader(
                backupCount = state.backupList.size
            )

            // Backups are laid out in a plain Column inside a single lazy item, so every entry is
            // composed at once, even when off screen. Each lambda captures its own backupItem.
            // Selection and import receive the whole item, while share and delete receive only its
            // file.
            state.backupList.forEach { backupItem ->
                BackupCard(
                    item = backupItem,
                    onClick = {
                        onAction(ExportImportDbActions.ToggleItemSelection(backupItem))
                    },
                    onImportClick = {
                        onAction(ExportImportDbActions.ImportItemClick(backupItem))
                    },
                    onShareClick = {
                        onAction(ExportImportDbActions.OnShareItem(backupItem.file))
                    },
                    onDeleteClick = {
                        onAction(ExportImportDbActions.OnDeleteClick(backupItem.file))
                    },
                )

            }
        }
    }
}

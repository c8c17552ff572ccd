/*
 * Lays out the export and import screen for wide displays as two columns side by side: settings
 * and actions on the left, the list of existing backups on the right. Every value shown is read
 * from one ExportImportUIState, and every user event becomes an ExportImportDbActions value passed
 * to onAction. The composable keeps no state of its own apart from the left column's scroll
 * position, so changes reach the screen only through a new state from the caller. A private
 * preview renders the layout with sample data in default, night, Portuguese and night plus
 * Portuguese variants.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.documentfile.provider.DocumentFile
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.exportdb.AutobackupFrequency
import pt.dorririx.zsposmobile.activities.exportdb.AutobackupState
import pt.dorririx.zsposmobile.activities.exportdb.BackupScheduleState
import pt.dorririx.zsposmobile.activities.exportdb.BackupType
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbActions
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportUIState
import pt.dorririx.zsposmobile.activities.exportdb.UiBackupFile
import pt.dorririx.zsposmobile.common.MessageResource
import java.io.File

/**
 * innerPadding is expected from the enclosing scaffold, and only its bottom value is used here, so
 * both columns keep their last item clear of any bottom bar.
 */
@Composable
fun ExportImportLargeContent(
    state: ExportImportUIState,
    innerPadding: PaddingValues,
    onAction: (ExportImportDbActions) -> Unit
) {

    // The two column weights add up to 1, so they split whatever width is left after the 16dp side
    // padding and the 16dp gap. For example, a 1000dp wide screen leaves 1000 - 32 - 16 = 952dp,
    // giving about 428dp to the left column and 524dp to the right.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Coluna esquerda
        val scrollState = rememberScrollState()
        // verticalScroll comes before padding, so the extra bottom space sits inside the scrolled
        // content and can be scrolled into view, instead of shrinking the viewport.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(bottom = innerPadding.calculateBottomPadding() + 16.dp)
                .weight(0.45f),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The sync card is left out entirely when the map is empty, rather than shown with no
            // rows.
            if (state.pendingSyncItems.isNotEmpty()) {
                PendingSyncCard(
                    state.pendingSyncItems,
                    onSyncClick = { onAction(ExportImportDbActions.SyncPendingItems) }
                )
            }

            // The maximum backup count is turned into text here, while edits come back through
            // AutobackupMaxBackupsChange. The password button only sends a request action and
            // carries no value with it.
            AutomaticBackupSection(
                autoBackupEnabled = state.autobackup.enabled,
                backupFrequency = state.autobackup.frequency,
                backupTime = state.autobackup.backupAtTime,
                maxBackups = state.autobackup.maximumNumberBackups.toString(),
                autoBackupExpanded = state.autobackup.expanded,
                backupStatus = state.autobackup.state,
                passwordChangeTime = state.autobackup.backupPasswordTime,
                onToggleExpanded = { onAction(ExportImportDbActions.AutobackupExpandToggle) },
                onToggleEnabled = { checked -> onAction(ExportImportDbActions.AutobackupToggle(checked)) },
                onFrequencyChange = { frequency -> onAction(ExportImportDbActions.AutobackupFrequencyChange(frequency)) },
                onTimeChange = { time -> onAction(ExportImportDbActions.AutobackupTimeChange(time)) },
                onMaxBackupsChange = { max -> onAction(ExportImportDbActions.AutobackupMaxBackupsChange(max)) },
                onBackupPasswordChange = {
                    onAction(
                        ExportImportDbActions.OnSetAutobackupPasswordRequest
                    )
                },
            )

            // The two checkboxes and the export button each report their own action, so the
            // checkbox values shown always come from state.
            ExportCard(
                exportDatabase = state.exportDatabase,
                exportSettings = state.exportSettings,
                onExportDatabaseChange = { checked -> onAction(ExportImportDbActions.CheckBoxExportDatabase(checked)) },
                onExportSettingsChange = { checked -> onAction(ExportImportDbActions.CheckBoxExportSettings(checked)) },
                onExportClick = { onAction(ExportImportDbActions.OnExportClick) }
            )

            // The edit button sends OnBackupFolderChangeRequest with null, leaving the actual
            // folder choice to whoever handles the action.
            BackupLocationCard(
                folder = state.backupFolder,
                onEditClick = { onAction(ExportImportDbActions.OnBackupFolderChangeRequest(null)) }
            )
        }

        // Coluna direita
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.55f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header count is the size of the full backup list, so it matches the number of
            // cards below it.
            AvailableBackupsHeader(state.backupList.size)

            // weight(1f) gives the list all the height left under the header, so it scrolls by
            // itself inside the column. contentPadding adds the bottom space inside the scrolled
            // content rather than around the list.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(
                    bottom = innerPadding.calculateBottomPadding() + 16.dp
                )
            ) {

                // Selection and import pass the whole UiBackupFile, while share and delete pass
                // only its DocumentFile.
                items(state.backupList) { backup ->
                    BackupCard(
                        item = backup,
                        onClick = {
                            onAction(
                                ExportImportDbActions.ToggleItemSelection(backup)
                            )
                        },
                        onImportClick = { onAction(ExportImportDbActions.ImportItemClick(backup)) },
                        onShareClick = { onAction(ExportImportDbActions.OnShareItem(backup.file)) },
                        onDeleteClick = { onAction(ExportImportDbActions.OnDeleteClick(backup.file)) })
                }
            }
        }
    }
}

/**
 * The four previews differ only in night mode and locale, and all render the same sample state.
 */
@Composable
@Preview(name = "ExportImportLargeContent", showBackground = true)
@Preview(
    name = "Night mode",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    )
@Preview(
    name = "PT-rPT",
    showBackground = true,
    locale = "pt",
)
@Preview(
    name = "PT-rPT",
    showBackground = true,
    group = "Dark + PT",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    locale = "pt",
    )
private fun PreviewLargeDatabaseImportExport() {
    val padding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
    val frequency = AutobackupFrequency.Weekly
    // The scheduled status is given its time and remaining time as ready-made strings, matching
    // how the UI state holds them.
    val state = BackupScheduleState.Scheduled(
        time = "02:00",
        timeLeft = "3h 15m",
    )

    // The sample list has 10 backups: index 1 is selected, and even indexes are zip files of type
    // AUTO while odd ones are MANUAL. The size grows by 10 MB per index, so index 3 shows 40 MB.
    // The empty trailing lambda ignores every action.
    ExportImportLargeContent(
        state = ExportImportUIState(
            autobackup = AutobackupState(
                state = state,
                enabled = true,
                expanded = true,
                frequency = frequency,
                backupAtTime = "02:00",
                maximumNumberBackups = 5,
                backupPasswordTime = "2024-05-15 10:30:00",
            ),
            backupFolder = "Downloads",
            exportDatabase = true,
            exportSettings = false,
            backupList = List(10) { index ->
                UiBackupFile(
                    file = DocumentFile.fromFile(File("")),
                    fileName = "backup_2024_06_01_12_00_00_info_${index}",
                    date = "2024-06-01 12:00:00",
                    otherInfo = "Info $index",
                    fileSize = "${(index + 1) * 10} MB",
                    selected = index == 1,
                    isZip = index % 2 == 0,
                    type = if (index % 2 == 0) BackupType.AUTO else BackupType.MANUAL,
                    isDatabase = true,
                    isSettings = false,
                )
            },
            pendingSyncItems = mapOf<MessageResource, String>(
                MessageResource.ResourceString(R.string.products_sync) to "5",
                MessageResource.ResourceString(R.string.documents_sync) to "2",
                MessageResource.ResourceString(R.string.ofertas_synced) to "8",
            ),
            ),
        innerPadding = padding
    ) {
    }
}

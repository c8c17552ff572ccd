package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbActions
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportOperationState
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportUIState
import pt.dorririx.zsposmobile.activities.exportdb.UiBackupFile
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.presentation.components.NewGenericDialog
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * The database export/import screen: top bar, the one- or two-column content by window width, and
 * the dialog of the current operation state. Everything the user does goes out through onAction.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatabaseExportImportScreen(
    uiState: ExportImportUIState,
    windowSizeClass: WindowWidthSizeClass,
    onAction: (ExportImportDbActions) -> Unit,
) {
    ZSPOSMobileTheme {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = topBarTitle,
                    navigationIcon = {
                        IconButton(onClick = { onAction(ExportImportDbActions.OnBackPressed) }, content = backIcon)
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
                )
            }
        ) { innerPadding ->
            Box(modifier = Modifier.padding(top = innerPadding.calculateTopPadding())) {
                if (windowSizeClass == WindowWidthSizeClass.Compact) {
                    ExportImportCompactContent(innerPadding = innerPadding, state = uiState, onAction = onAction)
                } else {
                    ExportImportLargeContent(innerPadding = innerPadding, state = uiState, onAction = onAction)
                }
            }
        }
        OperationDialog(uiState.state, onAction)
    }
}

@Composable
private fun OperationDialog(state: ExportImportOperationState, onAction: (ExportImportDbActions) -> Unit) {
    when (state) {
        ExportImportOperationState.Idle -> Unit
        is ExportImportOperationState.Loading -> Dialog(onDismissRequest = { }) {
            Card(modifier = Modifier.padding(16.dp)) {
                Column(
                    modifier = Modifier.padding(16.dp).fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    RotatingImageWithPause(painterResource(id = R.drawable.ic_hourglass))
                    Text(modifier = Modifier.padding(16.dp), text = state.message.asString(), color = Color.Black)
                }
            }
        }
        is ExportImportOperationState.ShowAlert -> NewGenericDialog(
            type = state.type,
            title = state.title.asString(),
            message = state.text.asString(),
            okText = state.okText.asString(),
            okClick = { onAction(state.okAction) },
            cancelText = state.cancelText.asString(),
            cancelClick = { onAction(state.cancelAction) }
        )
        is ExportImportOperationState.Error -> NewGenericDialog(
            type = DialogType.ERROR,
            title = stringResource(R.string.error),
            message = state.message.asString(),
            okClick = { onAction(state.okAction) }
        )
        is ExportImportOperationState.ImportDataAlert -> AskPassImportAlert(state = state, onAction = onAction)
        is ExportImportOperationState.ExportDataAlert -> PasswordInputDialog(
            title = stringResource(R.string.export_now),
            isValid = state.passwordValidator,
            onConfirm = { onAction(ExportImportDbActions.OnExportBackup(it)) },
            onDismiss = { onAction(ExportImportDbActions.OnDialogCancel) }
        )
        ExportImportOperationState.ShowAutobackupPasswordDialog -> PasswordInputDialog(
            title = stringResource(R.string.autobackup_password),
            isValid = { it.length >= 8 },
            onConfirm = { onAction(ExportImportDbActions.SetAutobackupPassword(it)) },
            onDismiss = { onAction(ExportImportDbActions.OnDialogCancel) }
        )
        is ExportImportOperationState.ExportComplete -> NewGenericDialog(
            type = DialogType.SUCCESS,
            title = stringResource(R.string.export_now),
            message = state.file.name ?: "",
            okText = stringResource(R.string.share),
            okClick = { onAction(ExportImportDbActions.OnShareItem(state.file)) },
            cancelText = stringResource(R.string.ok),
            cancelClick = { onAction(ExportImportDbActions.OnDialogCancel) }
        )
    }
}

/** Asks for a password; OK stays off until isValid accepts it. */
@Composable
private fun PasswordInputDialog(
    title: String,
    isValid: (String) -> Boolean,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    var password by remember { mutableStateOf("") }
    val valid = isValid(password)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = PasswordInputDialogSingletons.passwordLabel,
                isError = password.isNotEmpty() && !valid,
                supportingText = if (password.isNotEmpty() && !valid) PasswordInputDialogSingletons.invalidPasswordText else null,
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(password) }, enabled = valid) { Text(stringResource(R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = PasswordInputDialogSingletons.cancelButtonText)
        }
    )
}

private val cardColors @Composable get() = CardDefaults.cardColors(containerColor = Color.White)

/** What to export (database, settings) and the button that exports it. */
@Composable
fun ExportCard(
    exportDatabase: Boolean,
    exportSettings: Boolean,
    onExportDatabaseChange: (Boolean) -> Unit,
    onExportSettingsChange: (Boolean) -> Unit,
    onExportClick: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = cardColors,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            CheckRow(stringResource(R.string.txt_database), exportDatabase, onExportDatabaseChange)
            CheckRow(stringResource(R.string.txt_settings), exportSettings, onExportSettingsChange)
            Spacer(modifier = Modifier.padding(4.dp))
            Button(
                onClick = onExportClick,
                enabled = exportDatabase || exportSettings,
                modifier = Modifier.fillMaxWidth(),
                content = ExportCardSingletons.exportNowButtonContent
            )
        }
    }
}

@Composable
private fun CheckRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onChange(!checked) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label, fontSize = 15.sp, color = Color.Black)
    }
}

/** The folder the backups are kept in, with the button that changes it. */
@Composable
fun BackupLocationCard(folder: String, onEditClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = cardColors,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Folder, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = folder.ifBlank { stringResource(R.string.backup_folder_not_selected) },
                modifier = Modifier.weight(1f),
                color = Color.Black,
                fontSize = 14.sp
            )
            TextButton(onClick = onEditClick, content = selectButtonText)
        }
    }
}

/** Title of the backups list with how many there are. */
@Composable
fun AvailableBackupsHeader(backupCount: Int) {
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.autobackups),
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color.Black
        )
        Text(text = stringResource(R.string.x_backups, backupCount), fontSize = 14.sp, color = Color.Gray)
    }
}

/**
 * One backup file: name, date, size and what it holds. A tap toggles its selection; the menu
 * offers import, share and delete.
 */
@Composable
fun BackupCard(
    item: UiBackupFile,
    onClick: () -> Unit,
    onImportClick: () -> Unit,
    onShareClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    var menuVisible by remember { mutableStateOf(false) }
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (item.selected) colorResource(R.color.selected_blue) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(if (item.isZip) R.drawable.ic_zip else R.drawable.ic_database),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(item.date, fontWeight = FontWeight.Medium, color = Color.Black)
                if (item.otherInfo.isNotBlank()) Text(item.otherInfo, fontSize = 13.sp, color = Color.DarkGray)
                Text("${item.fileSize} · ${item.type.name}", fontSize = 12.sp, color = Color.Gray)
            }
            Box {
                IconButton(onClick = { menuVisible = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = null)
                }
                PopupMenuBackupItems(
                    item = item,
                    offset = DpOffset(0.dp, 0.dp),
                    onAction = { action ->
                        when (action) {
                            is ExportImportDbActions.ImportItemClick -> onImportClick()
                            is ExportImportDbActions.OnShareItem -> onShareClick()
                            is ExportImportDbActions.OnDeleteClick -> onDeleteClick()
                            else -> Unit
                        }
                    },
                    visible = menuVisible,
                    onDismiss = { menuVisible = false }
                )
            }
        }
    }
}

/** Colour of the option titles in the import dialog. */
internal val exportOptionColor = Color(0xFF374151)

/** Colour of the checked boxes in the import dialog. */
internal val exportCheckboxColor = Color(0xFF2563EB)

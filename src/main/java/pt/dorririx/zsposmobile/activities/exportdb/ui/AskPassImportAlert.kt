/*
 * Shows a confirmation dialog for importing a backup, where the user picks the database, the
 * settings or both, and types a password when the database is picked. It keeps no copy of these
 * choices: each checkbox tap and each keystroke goes to onAction as an ExportImportDbActions
 * value, and the dialog is redrawn from the new ImportDataAlert state the caller passes back. The
 * only local state is the password visibility flag. Confirming with the OK button or the keyboard
 * Done key sends ImportBackup only while the password rule holds. Dismissing or cancelling sends
 * OnDialogCancel.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.documentfile.provider.DocumentFile
import java.io.File
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbActions
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportOperationState
import pt.dorririx.zsposmobile.presentation.components.DialogOkCancel

/**
 * Preview with both parts selected and available, so the combined message, both checked boxes and
 * the password field all render; every action is discarded.
 */
@Composable
@Preview
private fun AskPassImportAlertPreview() {
    val file = DocumentFile.fromFile(File(""))
    val alert = ExportImportOperationState.ImportDataAlert(
        file = file,
        itemName = "backup_20230101.zip",
        importDB = true,
        importSettings = true,
        dbAvailable = true,
        settingsAvailable = true
    )
    AskPassImportAlert(
        state = alert,
        onAction = {}  // No-op for preview
    )
}

/**
 * Stateless dialog body. The caller owns the state and must turn each emitted action into a new
 * state, or the checkboxes and the password field will not change.
 */
@Composable
fun AskPassImportAlert(
    state: ExportImportOperationState.ImportDataAlert,
    onAction: (ExportImportDbActions) -> Unit
) {
    // A password is needed only when the database is both selected and available, and then it must
    // have at least 8 characters. Example: importDB and dbAvailable true with "abc" gives false,
    // which is passed as ok and marks the field as an error. With dbAvailable false, any password,
    // even an empty one, gives true.
    val passwordValid = !(state.importDB && state.dbAvailable) ||
        (state.password != "" && state.password.length >= 8)
    // rememberSaveable keeps the flag through recomposition and configuration changes such as
    // rotation. It starts as true and is flipped only by the trailing icon button.
    val passwordVisible = rememberSaveable { mutableStateOf(true) }
    // Branches are tried in order, and each one passes itemName as the format argument. Example:
    // importDB true, dbAvailable false and settingsAvailable true picks importar_configs. That
    // branch checks settingsAvailable but not importSettings, so it is also chosen when the
    // settings box is unchecked. With neither part available, nothing_to_import is used.
    val text = stringResource(
        if (state.importDB && state.importSettings && state.dbAvailable && state.settingsAvailable) R.string.importar_bd_e_configs
        else if (state.importDB && state.dbAvailable) R.string.importar_bd
        else if (state.settingsAvailable) R.string.importar_configs
        else R.string.nothing_to_import,
        state.itemName
    )

    // Both the ok flag and the check inside onOkClick use passwordValid, so the OK path sends
    // ImportBackup only when the rule holds. Dismissing and pressing cancel send the same
    // OnDialogCancel action.
    DialogOkCancel(
        onDismissRequest = { onAction(ExportImportDbActions.OnDialogCancel) },
        title = stringResource(R.string.data_import),
        targetText = stringResource(R.string.importar),
        ok = passwordValid,
        onOkClick = {
            if (passwordValid) {
                // Here importDB and importSettings are forwarded exactly as they are stored in
                // state.
                onAction(
                    ExportImportDbActions.ImportBackup(
                        file = state.file,
                        password = state.password,
                        importDB = state.importDB,
                        importSettings = state.importSettings
                    )
                )
            }
        },
        onCancelClick = { onAction(ExportImportDbActions.OnDialogCancel) }
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text,
                fontSize = 15.sp,
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // Together with the message's 8dp bottom padding, this leaves 16dp between the message
            // and the options heading.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                stringResource(R.string.import_options),
                color = exportOptionColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(4.dp))

            // Import DB checkbox (only enabled if database exists)
            Row(
                Modifier
                    .toggleable(
                        value = state.importDB && state.dbAvailable,
                        onValueChange = { onAction(ExportImportDbActions.CheckBoxImportDatabase(it)) },
                        role = Role.Checkbox,
                    )
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onCheckedChange is null, so the Checkbox takes no clicks itself. The whole Row
                // handles taps through toggleable, which sends CheckBoxImportDatabase with the
                // negated shown value. The box only draws the combined selected-and-available
                // value, and it is drawn disabled when dbAvailable is false.
                Checkbox(
                    checked = state.importDB && state.dbAvailable,
                    onCheckedChange = null,
                    enabled = state.dbAvailable,
                    colors = CheckboxDefaults.colors(checkedColor = exportCheckboxColor)
                )
                Text(
                    stringResource(R.string.base_de_dados),
                    color = exportOptionColor,
                    fontSize = 14.sp
                )
            }

            // Import Settings checkbox (only enabled if settings exist)
            Row(
                Modifier
                    .toggleable(
                        value = state.importSettings && state.settingsAvailable,
                        onValueChange = { onAction(ExportImportDbActions.CheckBoxImportSettings(it)) },
                        role = Role.Checkbox,
                    )
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Drawn the same way as the database box, from importSettings and
                // settingsAvailable. Taps on the Row send CheckBoxImportSettings with the negated
                // shown value.
                Checkbox(
                    checked = state.importSettings && state.settingsAvailable,
                    onCheckedChange = null,
                    enabled = state.settingsAvailable,
                    colors = CheckboxDefaults.colors(checkedColor = exportCheckboxColor)
                )
                Text(
                    stringResource(R.string.configs),
                    color = exportOptionColor,
                    fontSize = 14.sp
                )
            }

            // Password field (only shown if importing DB)
            AnimatedVisibility(visible = state.importDB && state.dbAvailable) {
                // The field is only composed while a database import is selected and available.
                // Hiding it leaves state.password as it was, but the OK check only asks for a
                // password while a database import is selected.
                OutlinedTextField(
                    value = state.password,
                    placeholder = null,
                    onValueChange = {
                        onAction(ExportImportDbActions.OnImportPasswordChange(it))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = {
                        Text(
                            stringResource(R.string.password),
                            fontSize = 12.sp
                        )
                    },
                    trailingIcon = {
                        IconButton(
                            onClick = { passwordVisible.value = !passwordVisible.value }
                        ) {
                            // The icon and its content description follow passwordVisible. The
                            // same flag chooses the visual transformation below:
                            // PasswordVisualTransformation when it is true,
                            // VisualTransformation.None when it is false.
                            Icon(
                                imageVector = if (passwordVisible.value) Icons.Filled.Visibility
                                else Icons.Filled.VisibilityOff,
                                contentDescription = if (passwordVisible.value) "Show password"
                                else "Hide password",
                            )
                        }
                    },
                    supportingText = if (!passwordValid) {
                        { Text("A senha deve ter pelo menos 8 caracteres") }
                    } else null,
                    isError = !passwordValid,
                    visualTransformation = if (passwordVisible.value) PasswordVisualTransformation()
                    else VisualTransformation.None,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (passwordValid) {
                                // Builds the same action as the OK button, but each flag is ANDed
                                // with its availability flag, so a part that is not available is
                                // always sent as false.
                                onAction(
                                    ExportImportDbActions.ImportBackup(
                                        file = state.file,
                                        password = state.password,
                                        importDB = state.importDB && state.dbAvailable,
                                        importSettings = state.importSettings && state.settingsAvailable
                                    )
                                )
                            }
                        }
                    )
                )
            }

            // The replacement warning stays below the options and the password field, whether or
            // not that field is shown.
            Spacer(modifier = Modifier.height(12.dp))
            // Drawn in a fixed red, independent of the option colours used above.
            Text(
                stringResource(R.string.data_will_be_replaced),
                color = Color(0xFFD32F2F),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/*
 * Thin composable wrappers over the shared lambdas of TabsPrefProfilesSingletons, plus
 * ProfileNameDialog, which keeps the typed name in local state and reports the result only through
 * the action callback. The RowScope extensions pass their own receiver as the lambda's argument,
 * so they can only be called inside a row scope such as a button's content. The others take no
 * scope and fit any slot.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import pt.dorririx.zsposmobile.R

// Labels and icons of the profile buttons and menu, and the dialog that names a new profile.

@Composable
internal fun RowScope.CreateProfile() = TabsPrefProfilesSingletons.newProfileButtonText(this)

@Composable
internal fun RowScope.ApplyProfile() = TabsPrefProfilesSingletons.applyProfileButtonText(this)

/**
 * Draws the sync image before its text, both in the caller's row.
 */
@Composable
internal fun RowScope.SynProfile() = TabsPrefProfilesSingletons.syncProfileButtonContent(this)

@Composable
internal fun EditProfile() = TabsPrefProfilesSingletons.editProfileText()

@Composable
internal fun EditProfileIcon() = TabsPrefProfilesSingletons.editProfileIcon()

@Composable
internal fun DeleteProfile() = TabsPrefProfilesSingletons.deleteProfileText()

@Composable
internal fun DeleteProfileIcon() = TabsPrefProfilesSingletons.deleteProfileIcon()

/**
 * Asks for the new profile's name. Save sends ProfileNameSet with the trimmed name (it stays
 * disabled while the name is blank); cancel or a dismiss sends DismissDialog.
 */
@Composable
internal fun ProfileNameDialog(action: (SavePrefsProfileAction) -> Unit) {
    // Remembered only while the dialog is composed, so each time it is shown it starts empty.
    var name by remember { mutableStateOf("") }
    // Example: typing "  Caixa 1 " enables Save and sends ProfileNameSet("Caixa 1"). A name of
    // only spaces keeps Save disabled, so a blank name is never sent.
    AlertDialog(
        onDismissRequest = { action(SavePrefsProfileAction.DismissDialog) },
        title = { Text(stringResource(R.string.new_perfil)) },
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = NewProfileDialogSingletons.profileNameLabel,
                singleLine = true
            )
        },
        confirmButton = {
            TextButton(
                onClick = { action(SavePrefsProfileAction.ProfileNameSet(name.trim())) },
                enabled = name.isNotBlank(),
                content = NewProfileDialogSingletons.saveButtonText
            )
        },
        dismissButton = {
            TextButton(
                onClick = { action(SavePrefsProfileAction.DismissDialog) },
                content = NewProfileDialogSingletons.cancelButtonText
            )
        }
    )
}

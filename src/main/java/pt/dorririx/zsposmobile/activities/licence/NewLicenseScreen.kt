/*
 * Renders the form only from NewLicenceState. Each field shows the value, error flag and message
 * stored for it, so validation happens wherever the state is built, and isLoading and dialogState
 * control the spinner and the dialog. Apart from the scroll position, the composable keeps no form
 * state of its own. A field changes on screen only after onAction leads to a new uiState, so a
 * handler that ignores an edit leaves the text as it was.
 */
package pt.dorririx.zsposmobile.activities.licence

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R

/**
 * Form for requesting a new licence: company, NIF, address, postal code, locality, country, e-mail
 * and notes. Every edit and button goes to the view model as a NewLicenceAction; the request is
 * sent only after the confirm dialog. On wide windows the form keeps a readable width.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewLicenseScreen(
    widthSizeClass: WindowWidthSizeClass,
    uiState: NewLicenceState,
    onAction: (NewLicenceAction) -> Unit,
) {
    // System back sends the same GoBack action as the toolbar arrow, so the handler decides
    // whether to leave; the default back behaviour does not run while this screen is composed.
    BackHandler { onAction(NewLicenceAction.GoBack) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.docLicencaNome)) },
                navigationIcon = {
                    IconButton(onClick = { onAction(NewLicenceAction.GoBack) }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopCenter) {
            // Compact windows use the full width, while medium and expanded windows cap the form
            // at 600dp and centre it through the Box's TopCenter alignment. For example, a
            // 900dp-wide window leaves 150dp free on each side.
            val formWidth = if (widthSizeClass == WindowWidthSizeClass.Compact) Modifier.fillMaxWidth() else Modifier.widthIn(max = 600.dp)
            // The scroll modifier comes before the padding, so the 16dp margin sits inside the
            // scrolled content and scrolls with it.
            Column(
                modifier = formWidth.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Field(uiState.empresa, stringResource(R.string.txtCompanyName)) { onAction(NewLicenceAction.SetEmpresa(it)) }
                // KeyboardType.Number only chooses the soft keyboard; characters pasted or typed
                // on a hardware keyboard still reach SetNif unfiltered.
                Field(uiState.nif, stringResource(R.string.txtNIF), KeyboardType.Number) { onAction(NewLicenceAction.SetNif(it)) }
                // After the 8dp gap, weights 3 and 1 split the row: the address gets three
                // quarters and the door number one quarter.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Field(uiState.morada, stringResource(R.string.capMorada), modifier = Modifier.weight(3f)) { onAction(NewLicenceAction.SetMorada(it)) }
                    Field(uiState.numPorta, "Nº", modifier = Modifier.weight(1f)) { onAction(NewLicenceAction.SetNumPorta(it)) }
                }
                // The two postal-code parts share the row equally around the dash. The second part
                // has an empty label and relies on the label of the first.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Field(uiState.cp1, stringResource(R.string.txtCod_Postal), KeyboardType.Number, Modifier.weight(1f)) { onAction(NewLicenceAction.SetCP1(it)) }
                    Text("-")
                    Field(uiState.cp2, "", KeyboardType.Number, Modifier.weight(1f)) { onAction(NewLicenceAction.SetCP2(it)) }
                }
                Field(uiState.localidade, stringResource(R.string.txtLocalidade)) { onAction(NewLicenceAction.SetLocalidade(it)) }
                // clickable comes before the vertical padding, so the padded area is part of the
                // tap target. A tap only sends SelectCountry; the flag and name change only when
                // the state's country changes.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onAction(NewLicenceAction.SelectCountry) }.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(stringResource(R.string.capPais) + ":")
                    Spacer(modifier = Modifier.width(8.dp))
                    Image(painter = painterResource(uiState.country.flagResID), contentDescription = null, modifier = Modifier.size(24.dp))
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(uiState.country.name)
                }
                Field(uiState.email, stringResource(R.string.txtEmail), KeyboardType.Email) { onAction(NewLicenceAction.SetEmail(it)) }
                // Notes use a plain multi-line field instead of Field: it starts two lines tall,
                // grows with its text and never shows an error state.
                OutlinedTextField(
                    value = uiState.obs,
                    onValueChange = { onAction(NewLicenceAction.SetObs(it)) },
                    label = { Text(stringResource(R.string.capObs)) },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 2
                )
                // Sends only the confirm step, and is disabled while isLoading, so this button
                // cannot start a second request while one is running.
                Button(
                    onClick = { onAction(NewLicenceAction.ConfirmRequestLicence) },
                    enabled = !uiState.isLoading,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                ) { Text(stringResource(R.string.send)) }
            }
            // Drawn after the Column inside the same Box, so it sits centred on top of the form,
            // which stays visible underneath.
            if (uiState.isLoading) CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
    // AlertDialog opens its own window, so placing this call outside the Scaffold does not affect
    // layout; in the Dismissed state nothing is drawn.
    LicenceDialog(uiState.dialogState, onAction)
}

/**
 * One-line text field bound to a TextFieldState. isError and the supporting text come from
 * separate fields: hasError true with a null errorMessage gives a red outline and no message, and
 * a message shows only when errorMessage is set.
 */
@Composable
private fun Field(
    state: TextFieldState,
    label: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = state.value,
        onValueChange = onChange,
        label = { Text(label) },
        isError = state.hasError,
        supportingText = state.errorMessage?.let { { Text(it.asString()) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = modifier
    )
}

@Composable
private fun LicenceDialog(dialog: NewLicenceDialogState, onAction: (NewLicenceAction) -> Unit) {
    // Closing a dialog means setting its state to Dismissed; the dialog stays on screen until the
    // new state arrives.
    val dismiss = { onAction(NewLicenceAction.SetDialogState(NewLicenceDialogState.Dismissed)) }
    // The information dialog ignores back presses and outside taps, so only its OK button closes
    // it, by sending the okAction the dialog carries. The confirm and error dialogs also close on
    // back or an outside tap.
    when (dialog) {
        NewLicenceDialogState.Dismissed -> Unit
        is NewLicenceDialogState.InformationDialog -> AlertDialog(
            onDismissRequest = { },
            title = { Text(dialog.title.asString()) },
            text = { Text(dialog.message.asString()) },
            confirmButton = { TextButton(onClick = { onAction(dialog.okAction) }) { Text(stringResource(R.string.ok)) } }
        )
        is NewLicenceDialogState.ConfirmDialog -> AlertDialog(
            onDismissRequest = dismiss,
            title = { Text(dialog.title.asString()) },
            text = { Text(dialog.message.asString()) },
            confirmButton = { TextButton(onClick = { onAction(dialog.confirmAction) }) { Text(stringResource(R.string.yes)) } },
            dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.no)) } }
        )
        is NewLicenceDialogState.Error -> AlertDialog(
            onDismissRequest = dismiss,
            title = { Text(stringResource(R.string.error)) },
            text = { Text(dialog.error.asString()) },
            confirmButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.ok)) } }
        )
    }
}

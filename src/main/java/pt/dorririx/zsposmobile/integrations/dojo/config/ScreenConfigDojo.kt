/*
 * Draws the Dojo configuration screen, with account name and API key fields, a terminal dropdown
 * that can be hidden, and exit and save buttons. The screen keeps no state of its own and reads
 * every value and error flag from ConfigDojoUIState. It turns each user event into a
 * ConfigDojoViewModel.ConfigDojoActions value and passes it to onAction, so the caller must
 * produce a new uiState before any change shows. Text edits are wrapped in an Input subtype inside
 * OnTextChanged. The toolbar arrow and the exit button both send OnClickBack, and save sends
 * OnClickSave.
 */
package pt.dorririx.zsposmobile.integrations.dojo.config

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.components.DefaultButton
import pt.dorririx.zsposmobile.presentation.components.DropDownMenu
import pt.dorririx.zsposmobile.presentation.components.InputOutlined
import pt.dorririx.zsposmobile.presentation.components.Toolbar
import pt.dorririx.zsposmobile.presentation.designSystem.buttonGreen
import pt.dorririx.zsposmobile.presentation.designSystem.buttonRed
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * The screen redraws from uiState on each recomposition, so a typed character only appears once
 * the onAction handler returns a uiState with the updated accountName or apiKey; if it does not,
 * the field keeps showing its old text.
 */
@Composable
fun ScreenConfigDojo(
    uiState: ConfigDojoUIState,
    onAction: (ConfigDojoViewModel.ConfigDojoActions) -> Unit
) {
    // The theme wraps the whole Scaffold, so the toolbar, inputs and buttons all take their
    // colours and typography from it.
    ZSPOSMobileTheme {
        // With contentWindowInsets set to safeDrawing, paddingValues cover the toolbar plus system
        // bars and cutouts, and the Column applies them so no field is drawn beneath those areas.
        Scaffold(
            modifier = Modifier,
            topBar = {
                Toolbar(
                    title = R.string.config_dojo,
                    leftIcon = R.drawable.ic_arrow_back,
                    onClickLeft = {
                        onAction(ConfigDojoViewModel.ConfigDojoActions.OnClickBack)
                    }
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Spacer to add some space at the top
                Spacer(modifier = Modifier.height(16.dp))

                // Account name input field
                InputOutlined(
                    value = uiState.accountName,
                    onValueChange = { newText ->
                        onAction(ConfigDojoViewModel.ConfigDojoActions.OnTextChanged(ConfigDojoViewModel.Input.AccountName(newText)))
                    },
                    label = stringResource(R.string.account_name),
                    isError = uiState.accountNameError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                )

                // API Key input field
                InputOutlined(
                    value = uiState.apiKey,
                    onValueChange = { newText ->
                        onAction(ConfigDojoViewModel.ConfigDojoActions.OnTextChanged(ConfigDojoViewModel.Input.APIKey(newText)))
                    },
                    label = stringResource(R.string.api_key),
                    isError = uiState.apiKeyError,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                )

                // Terminal selection dropdown menu
                AnimatedVisibility(visible = uiState.dropdownVisible) {
                    // Hidden entirely while dropdownVisible is false. A selection sends the
                    // option's key (the terminal id), not its shown text, as Input.Terminal.
                    DropDownMenu(
                        selectedValue = uiState.selectedTerminal,
                        options = uiState.terminalList,
                        label = stringResource(R.string.terminal_id),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        errorText = if (uiState.selectedTerminalError) stringResource(R.string.error_field_required) else "",
                        onValueChangedEvent = { newText ->
                            onAction(ConfigDojoViewModel.ConfigDojoActions.OnTextChanged(ConfigDojoViewModel.Input.Terminal(
                                newText.key
                            )))
                        }
                    )
                }

                // This fixed gap below the fields stays even when the weighted spacer after it has
                // no free height left to take.
                Spacer(modifier = Modifier.height(32.dp))

                // Spacer to fill the remaining space
                Spacer(modifier = Modifier.weight(1f))

                // Exit and Save buttons at the bottom
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The exit button sends the same OnClickBack as the toolbar arrow, so both
                    // ways of leaving go through one handler path.
                    DefaultButton(
                        text = stringResource(R.string.sair),
                        onClick = {
                            onAction(ConfigDojoViewModel.ConfigDojoActions.OnClickBack)
                        },
                        modifier = Modifier.weight(1f),
                        background = buttonRed
                    )
                    // Both buttons have weight 1f, so they split the width left after this 8dp gap
                    // equally; for example, a 360dp row minus 32dp of padding and 8dp of gap
                    // leaves 320dp, which gives 160dp per button.
                    Spacer(modifier = Modifier.width(8.dp))
                    // Save is enabled only through uiState.isConfirmEnabled, and the screen does
                    // not derive that flag from the field error flags, so whatever sets the flag
                    // decides when saving is allowed.
                    DefaultButton(
                        text = stringResource(R.string.save),
                        onClick = {
                            onAction(ConfigDojoViewModel.ConfigDojoActions.OnClickSave)
                        },
                        modifier = Modifier.weight(1f),
                        background = buttonGreen,
                        isSubmitEnabled = uiState.isConfirmEnabled
                    )
                }

                // This bottom margin keeps the buttons off the lower edge of the padded content
                // area.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * This preview is for the design tool only and is private, so nothing else can call it.
 */
@Preview
@Composable
private fun Preview(){
    // The preview sets only isConfirmEnabled and leaves every other ConfigDojoUIState field at its
    // default, and its empty onAction lambda means taps in the preview have no effect.
    ScreenConfigDojo(
        uiState = ConfigDojoUIState(
            isConfirmEnabled = true
        )
    ) { }
}

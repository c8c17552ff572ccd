/*
 * Draws a two-field form for the compId and reqSrc values, with a toolbar, an exit button and a
 * save button. The screen keeps no state of its own. The text values and the save button's enabled
 * flag are read from PayGuruConfigUiState. Every edit, clear, back press and save is sent to
 * onAction as a PayGuruConfigActions value. Typed text only shows up once the caller passes back a
 * new uiState holding it. The toolbar arrow and the exit button send the same OnBackPressed
 * action.
 */
package pt.dorririx.zsposmobile.integrations.payGuru.config

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import pt.dorririx.zsposmobile.presentation.components.InputOutlined
import pt.dorririx.zsposmobile.presentation.components.Toolbar
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * Stateless composable. Each keystroke becomes OnTextChanged wrapping an Input subtype (CompId or
 * ReqSrc), so the handler can tell which field changed from the wrapper type alone.
 */
@Composable
fun ScreenPayGuruConfig(
    uiState: PayGuruConfigUiState,
    onAction: (PayGuruConfigViewModel.PayGuruConfigActions) -> Unit
) {
    // The theme wraps the whole Scaffold so every MaterialTheme.colorScheme read below, including
    // the background and both button colors, resolves to ZSPOSMobileTheme's palette.
    ZSPOSMobileTheme {
        // With safeDrawing insets, innerPadding covers the system bars, the display cutout and the
        // on-screen keyboard. Applying it to the Column keeps the form and the bottom buttons from
        // drawing under any of them.
        Scaffold(
            topBar = {
                Toolbar(
                    title = R.string.payguru_settings,
                    onClickLeft = { onAction(PayGuruConfigViewModel.PayGuruConfigActions.OnBackPressed) },
                    leftIcon = R.drawable.ic_arrow_back
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { innerPadding ->

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(innerPadding)
            ) {
                Spacer(modifier = Modifier.height(32.dp))
                // The field shows uiState.compId as given. If the caller drops an OnTextChanged,
                // the keystroke seems to do nothing.
                InputOutlined(
                    value = uiState.compId,
                    onValueChangeAction = { newText ->
                        onAction(
                            PayGuruConfigViewModel.PayGuruConfigActions.OnTextChanged(
                                PayGuruConfigViewModel.Input.CompId(
                                    newText
                                )
                            )
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    hint = stringResource(R.string.compid),
                    trailingIcon = {
                        AnimatedVisibility(
                            visible = !uiState.compId.isBlank(),
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            // Clearing goes through the same OnTextChanged path with CompId(""),
                            // so the state owner sees a clear as an ordinary edit. The icon is
                            // shown only when compId is not blank. A value of "   " counts as
                            // blank, so the icon stays hidden even though the field holds spaces.
                            IconButton(onClick = {
                                onAction(
                                    PayGuruConfigViewModel.PayGuruConfigActions.OnTextChanged(
                                        PayGuruConfigViewModel.Input.CompId("")
                                    )
                                )
                            }) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = stringResource(R.string.clear)
                                )
                            }
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
                )

                // This mirrors the compId field but sends ReqSrc inputs. As the last field it asks
                // the keyboard for ImeAction.Done, while the first field asks for Next.
                InputOutlined(
                    value = uiState.reqSrc,
                    onValueChangeAction = { newText ->
                        onAction(
                            PayGuruConfigViewModel.PayGuruConfigActions.OnTextChanged(
                                PayGuruConfigViewModel.Input.ReqSrc(
                                    newText
                                )
                            )
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    hint = stringResource(R.string.reqsrc),
                    trailingIcon = {
                        AnimatedVisibility(
                            visible = !uiState.reqSrc.isBlank(),
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            // Clears reqSrc by sending ReqSrc(""). Like the compId icon, it is
                            // visible only while uiState.reqSrc is not blank.
                            IconButton(onClick = {
                                onAction(
                                    PayGuruConfigViewModel.PayGuruConfigActions.OnTextChanged(
                                        PayGuruConfigViewModel.Input.ReqSrc("")
                                    )
                                )
                            }) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = stringResource(R.string.clear)
                                )
                            }
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
                )

                // This fixed 32dp gap keeps space between the fields and the buttons. The weighted
                // spacer below can shrink to zero height when the column has no room left.
                Spacer(modifier = Modifier.height(32.dp))

                // The weighted spacer takes all leftover height in the Column, which pins the
                // button row to the bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The exit button uses the error colors and sends OnBackPressed, the same
                    // action as the toolbar arrow. Both buttons have weight(1f), so they split the
                    // row width equally, less the 8dp gap.
                    DefaultButton(
                        text = stringResource(R.string.sair),
                        textColor = MaterialTheme.colorScheme.onError,
                        buttonColor = MaterialTheme.colorScheme.error,
                        onClickAction =
                            { onAction(PayGuruConfigViewModel.PayGuruConfigActions.OnBackPressed) },
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Enabled state comes only from uiState.isConfirmEnabled. The screen does no
                    // checks of its own before sending OnClickSave.
                    DefaultButton(
                        text = stringResource(R.string.save),
                        textColor = MaterialTheme.colorScheme.onPrimaryContainer,
                        onClickAction = {
                            onAction(PayGuruConfigViewModel.PayGuruConfigActions.OnClickSave)
                        },
                        enable = uiState.isConfirmEnabled,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Leaves 16dp between the buttons and the bottom padding edge.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * The empty trailing lambda ignores every action. isConfirmEnabled = true gives the preview an
 * enabled save button to render.
 */
@Preview
@Composable
private fun Preview() {
    // Both sample values are non-blank, so the preview also shows the clear icon on each field.
    ScreenPayGuruConfig(
        uiState = PayGuruConfigUiState(
            compId = "compID",
            reqSrc = "reqSRC",
            isConfirmEnabled = true
        )
    ) {}
}

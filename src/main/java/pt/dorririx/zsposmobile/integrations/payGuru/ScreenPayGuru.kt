/*
 * Builds the stateless Compose UI for a PayGuru payment flow. It draws everything from
 * PayGuruUiState and reports user actions to the caller as PayGuruViewModel.PayGuruActions through
 * onAction. The one exception is opening the code scanner, which is started here. ScreenPayGuru
 * wraps the content in the app theme and a Scaffold with a back toolbar, picks one of four
 * sub-screens from screenType, and draws a cancel-confirmation dialog on top when
 * isDialogCancelVisible is set. On the scan screen a scanned code is sent as a text change
 * followed by a confirm, in that order. The layout is side by side for Expanded width and a single
 * stacked column for every other width.
 */
package pt.dorririx.zsposmobile.integrations.payGuru

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ScanCodeContract
import pt.dorririx.zsposmobile.presentation.components.DefaultButton
import pt.dorririx.zsposmobile.presentation.components.DialogWithButtons
import pt.dorririx.zsposmobile.presentation.components.InputOutlined
import pt.dorririx.zsposmobile.presentation.components.Toolbar
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * Entry composable for the screen. It keeps no state of its own, so what it shows changes only
 * when the caller supplies a new uiState, and every button here only emits an action.
 */
@Composable
fun ScreenPayGuru(
    uiState: PayGuruUiState,
    onAction: (PayGuruViewModel.PayGuruActions) -> Unit,
    widthSizeClass: WindowWidthSizeClass
) {

    ZSPOSMobileTheme {

        // The safe-drawing insets are passed as contentWindowInsets, so the paddingValues given to
        // the content keep it clear of system bars and display cutouts as well as the toolbar.
        val insets = WindowInsets.safeDrawing

        Scaffold(
            topBar = {
                Toolbar(
                    title = R.string.payguru,
                    leftIcon = R.drawable.ic_arrow_back,
                    onClickLeft = {
                        onAction(PayGuruViewModel.PayGuruActions.OnBackPressed)
                    },

                )
            },
            contentWindowInsets = insets

        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.background)
                    .padding(paddingValues),
                horizontalAlignment = Alignment.CenterHorizontally,
            )
            {

                // Error and Loading are matched with is because they carry data (a message, a
                // recovering flag) that is passed on. Scan and Success are matched by equality and
                // need nothing beyond the shared state.
                when (uiState.screenType) {

                    is PayGuruUiState.ScreenType.Error -> ScreenError(
                        uiState.screenType,
                        onAction
                    )

                    is PayGuruUiState.ScreenType.Loading -> ScreenLoading(uiState.screenType)
                    // Only the scan screen receives the whole uiState and the width class, because
                    // it is the only sub-screen that shows the entered code, the confirm-enabled
                    // flag and a width-dependent layout.
                    PayGuruUiState.ScreenType.Scan -> ScreenScan(
                        uiState,
                        onAction = onAction,
                        windowSizeClass = widthSizeClass
                    )

                    // The success screen takes no callback, so the toolbar back arrow is its only
                    // way out.
                    PayGuruUiState.ScreenType.Success -> ScreenSuccess()

                }
            }

            // The dialog is emitted after the Column inside the Scaffold content, so it overlays
            // whichever sub-screen is showing, including Loading. Both dismiss paths (outside tap
            // or back, and the No button) send OnDismissDialogCancel; only the Yes button sends
            // OnConfirmDialogCancel.
            if (uiState.isDialogCancelVisible) {
                val title = stringResource(R.string.confirm)
                DialogWithButtons(
                    title = title,
                    body = stringResource(R.string.ops_in_progress),
                    buttonTextConfirm = stringResource(R.string.yes),
                    buttonTextDismiss = stringResource(R.string.no),
                    onDismissOrBack = {
                        onAction(PayGuruViewModel.PayGuruActions.OnDismissDialogCancel)
                    },
                    onConfirm = {
                        onAction(PayGuruViewModel.PayGuruActions.OnConfirmDialogCancel)
                    },
                    onDismiss = {
                        onAction(PayGuruViewModel.PayGuruActions.OnDismissDialogCancel)
                    },
                )
            }

        }
    }
}

/**
 * Full-screen spinner with a caption. The caption text depends only on the isRecovering flag of
 * the Loading state.
 */
@Composable
private fun ScreenLoading(screenType: PayGuruUiState.ScreenType.Loading) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // isRecovering chooses between the recovering-data message and the generic wait message,
        // so one Loading type covers both a normal wait and a recovery wait.
        val texto = if (screenType.isRecovering) {
            stringResource(R.string.recovering_data)
        } else {
            stringResource(R.string.wait)
        }

        CircularProgressIndicator()

        Text(
            text = texto,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/**
 * Static confirmation screen: a check icon and the success text, centred in the available space.
 */
@Composable
private fun ScreenSuccess() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null because the text below already says the sale succeeded;
        // screen readers read that text instead of the icon.
        Icon(
            painter = painterResource(R.drawable.ic_check),
            modifier = Modifier
                .size(50.dp),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primaryContainer
        )

        Text(
            text = stringResource(R.string.success_sell),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/**
 * Shows the error message from the Error state and offers two ways forward: leave through the same
 * back action as the toolbar, or retry.
 */
@Composable
private fun ScreenError(
    screenError: PayGuruUiState.ScreenType.Error,
    onAction: (PayGuruViewModel.PayGuruActions) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The two equal weighted spacers share the leftover height. The message therefore sits
        // centred between the top and the button row, and the buttons stay at the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // The message is a MessageResource turned into text with asString(), so the error can come
        // either from a string resource or from a literal string, as the error preview does.
        Text(
            text = screenError.message.asString(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )

        Spacer(modifier = Modifier.weight(1f))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top

        ) {

            // Cancel sends OnBackPressed rather than a separate action, so it goes through the
            // same back handling as the toolbar arrow.
            DefaultButton(
                text = stringResource(R.string.cancel),
                onClick = {
                    onAction(PayGuruViewModel.PayGuruActions.OnBackPressed)
                },
                modifier = Modifier.weight(1f),
                textColor = MaterialTheme.colorScheme.onError,
                containerColor = MaterialTheme.colorScheme.error
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Both buttons have weight 1f with an 8dp gap, so each takes half of the remaining row
            // width.
            DefaultButton(
                text = stringResource(R.string.try_again),
                onClick = {
                    onAction(PayGuruViewModel.PayGuruActions.OnClickTryAgain)
                },
                modifier = Modifier.weight(1f),
                textColor = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

    }
}

/**
 * Input screen where the code is either scanned or typed. Both paths feed the same qrCodeText
 * state through OnTextChanged.
 */
@Composable
private fun ScreenScan(
    uiState: PayGuruUiState,
    onAction: (PayGuruViewModel.PayGuruActions) -> Unit,
    windowSizeClass: WindowWidthSizeClass
) {
    // The launcher is remembered, so it survives recomposition. A null scan result sends nothing.
    // A non-null result sends the code as text and then a confirm straight away, without checking
    // isButtonEnabled the way the Confirm button does.
    val scanLauncher = rememberLauncherForActivityResult(contract = ScanCodeContract()) { resultCode ->
        resultCode?.let {
            onAction(PayGuruViewModel.PayGuruActions.OnTextChanged(it))
            onAction(PayGuruViewModel.PayGuruActions.OnClickConfirm)
        }
    }

    // One scroll state serves both layouts, since only one branch is composed at a time.
    val scrollState = rememberScrollState()

    // Only Expanded width gets the two-column layout; Compact and Medium both fall through to the
    // stacked column.
    if (windowSizeClass == WindowWidthSizeClass.Expanded) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background)
                .padding(horizontal = 32.dp, vertical = 24.dp)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.payguru),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(bottom = 24.dp)
            )

            // The scan column and the typing column both have weight 1f. They split the row
            // equally, with the fixed-width divider between them and 32dp spacing on each side.
            Row(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.scan_code),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleLarge
                    )

                    Spacer(modifier = Modifier.height(24.dp))

                    // clickable is applied before padding, so the whole 200dp box responds to taps
                    // while the visible card is 200 − 2×16 = 168dp. The icon padding of 32dp then
                    // leaves a 168 − 64 = 104dp glyph.
                    Card(
                        modifier = Modifier
                            .size(200.dp)
                            .clickable { scanLauncher.launch(null) }
                            .padding(16.dp),
                        shape = RoundedCornerShape(16.dp),
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_qr_code),
                            contentDescription = stringResource(id = R.string.qr_code),
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.fillMaxSize().padding(32.dp)
                        )
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = stringResource(id = R.string.click_to_scan),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                // Vertical divider: two 1dp-wide, 120dp-tall lines at 30% alpha with the "or"
                // label between them, centred in the row's height.
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Box(
                            modifier = Modifier
                                .width(1.dp)
                                .height(120.dp)
                                .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f))
                        )

                        Text(
                            text = stringResource(id = R.string.or),
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.padding(vertical = 16.dp)
                        )

                        Box(
                            modifier = Modifier
                                .width(1.dp)
                                .height(120.dp)
                                .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f))
                        )
                    }
                }

                Column(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.insert_the_code),
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleLarge
                    )

                    Spacer(modifier = Modifier.height(24.dp))

                    // The field is controlled: it shows uiState.qrCodeText, and each keystroke
                    // only emits OnTextChanged. The text changes on screen only after the state
                    // comes back with the new value.
                    InputOutlined(
                        value = uiState.qrCodeText,
                        onValueChange = { onAction(PayGuruViewModel.PayGuruActions.OnTextChanged(it)) },
                        modifier = Modifier.fillMaxWidth(0.8f),
                        label = stringResource(R.string.insert_the_code),
                        trailingIcon = {
                            AnimatedVisibility(
                                uiState.qrCodeText.isNotBlank(),
                                enter = fadeIn(),
                                exit = fadeOut()
                            ) {
                                // Clearing reuses OnTextChanged with an empty string, so the
                                // ViewModel handles clearing the same way as typing.
                                IconButton(onClick = {
                                    onAction(
                                        PayGuruViewModel.PayGuruActions.OnTextChanged(
                                            ""
                                        )
                                    )
                                }) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_close_circle),
                                        contentDescription = stringResource(R.string.remove_text)
                                    )
                                }
                            }
                        },
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Done
                        ),
                    )
                }
            }

            // The action row takes 70% of the width with 16dp between the buttons. Sair leaves
            // through the back action, and Confirm is enabled only by the isButtonEnabled flag in
            // the state.
            Row(
                modifier = Modifier.fillMaxWidth(0.7f).padding(top = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                DefaultButton(
                    text = stringResource(R.string.sair),
                    onClick = { onAction(PayGuruViewModel.PayGuruActions.OnBackPressed) },
                    modifier = Modifier.weight(1f),
                    textColor = MaterialTheme.colorScheme.onError,
                    containerColor = MaterialTheme.colorScheme.error
                )
                DefaultButton(
                    text = stringResource(R.string.confirm),
                    onClick = { onAction(PayGuruViewModel.PayGuruActions.OnClickConfirm) },
                    modifier = Modifier.weight(1f),
                    textColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    enabled = uiState.isButtonEnabled
                )
            }
        }
    } else {
        // Compact layout. spacedBy adds 16dp between all children, and the weighted spacers at the
        // top and before the buttons split the leftover height. This centres the scan and input
        // group when the content is shorter than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background)
                .padding(horizontal = 16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = stringResource(id = R.string.click_to_scan),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )

            // Same clickable-then-padding order as the wide layout: the tap area is 120dp, the
            // card is 120 − 16 = 104dp, and the icon is 104 − 32 = 72dp.
            Card(
                modifier = Modifier
                    .size(120.dp)
                    .clickable { scanLauncher.launch(null) }
                    .padding(8.dp),
                shape = RoundedCornerShape(8.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_qr_code),
                    contentDescription = stringResource(id = R.string.qr_code),
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.fillMaxSize().padding(16.dp)
                )
            }

            // The label's own 8dp vertical padding adds to the column's 16dp spacing, so it sits
            // 24dp from the card and from the field.
            Text(
                text = stringResource(id = R.string.or),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(vertical = 8.dp)
            )

            // Same controlled field as the wide layout, but full width. Typing and clearing both
            // go through OnTextChanged.
            InputOutlined(
                value = uiState.qrCodeText,
                onValueChange = { onAction(PayGuruViewModel.PayGuruActions.OnTextChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.insert_the_code),
                trailingIcon = {
                    AnimatedVisibility(
                        uiState.qrCodeText.isNotBlank(),
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        IconButton(onClick = {
                            onAction(PayGuruViewModel.PayGuruActions.OnTextChanged(""))
                        }) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_close_circle),
                                contentDescription = stringResource(R.string.remove_text)
                            )
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
            )

            // This spacer takes the remaining height, which pushes the button row towards the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            // The buttons split the full width equally with an 8dp gap. Sair sends OnBackPressed,
            // and Confirm follows isButtonEnabled.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                DefaultButton(
                    text = stringResource(R.string.sair),
                    onClick = { onAction(PayGuruViewModel.PayGuruActions.OnBackPressed) },
                    modifier = Modifier.weight(1f),
                    textColor = MaterialTheme.colorScheme.onError,
                    containerColor = MaterialTheme.colorScheme.error
                )
                DefaultButton(
                    text = stringResource(R.string.confirm),
                    onClick = { onAction(PayGuruViewModel.PayGuruActions.OnClickConfirm) },
                    modifier = Modifier.weight(1f),
                    textColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    enabled = uiState.isButtonEnabled
                )
            }

            // Keeps 16dp below the buttons so they do not touch the bottom inset edge.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Light and dark renders of the wide layout, with Confirm enabled.
 */
@PreviewLightDark
@Composable
private fun PreviewLightDark() {

    // Only isButtonEnabled is set; every other field keeps the default that PayGuruUiState
    // defines.
    val previewUiState = PayGuruUiState(
        isButtonEnabled = true
    )

    // Call the screen in its preview mode
    ScreenPayGuru(
        uiState = previewUiState,
        onAction = {},
        widthSizeClass = WindowWidthSizeClass.Expanded
    )
}


/**
 * Single-theme render of the compact layout with Confirm enabled.
 */
@Preview
@Composable
private fun Preview2() {

    val previewUiState = PayGuruUiState(
        isButtonEnabled = true,
    )

    // Call the screen in its preview mode
    ScreenPayGuru(
        uiState = previewUiState,
        onAction = {},
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

/**
 * Light and dark renders of the error screen, using a literal StandardString message so no string
 * resource is needed.
 */
@PreviewLightDark
@Composable
private fun PreviewLightDarkError() {

    val previewUiState = PayGuruUiState(
        isButtonEnabled = true,
        screenType = PayGuruUiState.ScreenType.Error(
            MessageResource.StandardString("Error message")
        )
    )

    // Call the screen in its preview mode
    ScreenPayGuru(
        uiState = previewUiState,
        onAction = {},
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

/**
 * Light and dark renders of the loading screen with a Loading state built from its default
 * arguments.
 */
@PreviewLightDark
@Composable
private fun PreviewLightDarkLoading() {

    val previewUiState = PayGuruUiState(
        isButtonEnabled = true,
        screenType = PayGuruUiState.ScreenType.Loading()
    )

    // Call the screen in its preview mode
    ScreenPayGuru(
        uiState = previewUiState,
        onAction = {},
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

/**
 * Light and dark renders of the cancel dialog drawn over the loading screen, the combination the
 * dialog's text refers to.
 */
@PreviewLightDark
@Composable
private fun PreviewLightDarkCancel() {

    val previewUiState = PayGuruUiState(
        isButtonEnabled = true,
        screenType = PayGuruUiState.ScreenType.Loading(),
        isDialogCancelVisible = true
    )

    // Call the screen in its preview mode
    ScreenPayGuru(
        uiState = previewUiState,
        onAction = {},
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

/**
 * Single-theme render of the success screen.
 */
@Preview
@Composable
private fun PreviewSuccess() {

    val previewUiState = PayGuruUiState(
        screenType = PayGuruUiState.ScreenType.Success
    )

    // Call the screen in its preview mode
    ScreenPayGuru(
        uiState = previewUiState,
        onAction = {},
        widthSizeClass = WindowWidthSizeClass.Compact
    )
}

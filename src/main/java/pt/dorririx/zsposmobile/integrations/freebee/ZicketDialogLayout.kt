/*
 * A Compose dialog that shows one payment card's figures and lets the user move between three
 * screens: checking the card, changing its values, and transferring balance. The dialog keeps no
 * business state of its own. It draws whatever ZicketBalanceUIState holds and turns every tap or
 * edit into a ZicketAction passed to onAction, so all navigation and validation happen in the
 * state holder. ZicketBalanceDialogView hosts ZicketBalanceDialogContent in a window. The content
 * picks a screen from the layout's index, slides it in a direction that follows that index, and
 * shows a spinner instead of the body while loading is true. The preview functions at the end feed
 * it fixed states with no-op callbacks.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zicket.models.ChangeType
import pt.dorririx.zsposmobile.api.zicket.models.DialogState
import pt.dorririx.zsposmobile.api.zicket.models.TransferBalanceState
import pt.dorririx.zsposmobile.api.zicket.models.UIZicketBalance
import pt.dorririx.zsposmobile.api.zicket.models.ZicketAction
import pt.dorririx.zsposmobile.api.zicket.models.ZicketBalanceUIState
import pt.dorririx.zsposmobile.api.zicket.models.ZicketChangeDiscountUIState
import pt.dorririx.zsposmobile.api.zicket.models.ZicketField
import pt.dorririx.zsposmobile.api.zicket.models.ZicketLayoutType
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.presentation.components.NewGenericDialog

/**
 * Accent colour shared by the outlined buttons, the selected segment, the focused text-field
 * border and label, and the filled apply button, so changing it restyles all of them at once.
 */
val zicketColor = Color(0xFFBF044E)

/**
 * Reads uiState.value inside the Dialog content lambda, so the dialog body recomposes whenever the
 * observed State changes. Back press always calls onDismissRequest, even on the change-values and
 * transfer screens, where the on-screen back button only steps back to checking.
 */
@Composable
fun ZicketBalanceDialogView(
    uiState: State<ZicketBalanceUIState>,
    onDismissRequest: () -> Unit,
    onAction: (ZicketAction) -> Unit
) {
    // Taps outside the card are ignored. The dialog closes only through back press or through the
    // close button on the checking screen.
    val zicketDialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = false,
    )
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = zicketDialogProperties,
    ) { ZicketBalanceDialogContent(uiState.value, onDismissRequest, onAction) }
}

/**
 * Takes a plain ZicketBalanceUIState rather than a State, so the previews below can call it
 * directly with literal values.
 */
@Composable
fun ZicketBalanceDialogContent(
    uiState: ZicketBalanceUIState,
    onDismissRequest: () -> Unit,
    onAction: (ZicketAction) -> Unit
) {
    // Remembered so the scroll position survives recompositions. The Column below scrolls when the
    // current screen is taller than the window.
    val scrollState = rememberScrollState()

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(8.dp),
        shape = RoundedCornerShape(16.dp),
    ) {
        // Every child is centred horizontally, which is why the header row and the buttons set
        // fillMaxWidth to span the card.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header row: the back/close button on the left, then the animated title filling the
            // rest.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 8.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackButton(uiState, onDismissRequest, onAction)
                // Direction follows the layout index. When the new index is larger, the new title
                // enters from the right (offset +width) and the old one leaves to the left.
                // Otherwise it is mirrored. For example, going from checking (0) to changing
                // values (1) slides forward, and going back from 1 to 0 takes the else branch and
                // slides backward.
                AnimatedContent(
                    targetState = uiState.layout.toIndex(),
                    transitionSpec = {
                        if (initialState < targetState) {
                            (slideInHorizontally(
                                initialOffsetX = { it }) + fadeIn()) togetherWith
                                    (slideOutHorizontally(
                                        targetOffsetX = { -it }) + fadeOut())
                        } else {
                            (slideInHorizontally(
                                initialOffsetX = { -it }) + fadeIn()) togetherWith
                                    (slideOutHorizontally(
                                        targetOffsetX = { it }) + fadeOut())
                        }
                    }
                ) { state ->
                    val text = when (state) {
                        // Index 0 and 1 get their own titles. Any other index, including 2, falls
                        // to the transfer_balance title.
                        0 -> stringResource(id = R.string.consulta_zicket)
                        1 -> stringResource(id = R.string.alteracao_valores)
                        else -> stringResource(id = R.string.transfer_balance)
                    }
                    Text(
                        text = text,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
            }
            Image(
                painter = painterResource(R.drawable.ic_zicket),
                contentDescription = "Zicket Logo",
                modifier = Modifier
                    .padding(bottom = 0.dp)
                    .size(60.dp),
                contentScale = ContentScale.Inside
            )
            // Shows the card string as passed. An empty card leaves an empty label, but the
            // padding is kept.
            Text(
                text = uiState.card,
                modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
                style = MaterialTheme.typography.labelLarge
            )
            // While loading, the spinner and waiting text replace both the screen body and any
            // message dialog. BackButton also hides itself on the same flag, so only back press
            // can close the dialog during a load.
            if (!uiState.loading) {
                // Uses the same transition spec as the title, so the header and the body slide
                // together in the same direction.
                AnimatedContent(
                    targetState = uiState.layout.toIndex(),
                    transitionSpec = {
                        if (initialState < targetState) {
                            (slideInHorizontally(
                                initialOffsetX = { it }) + fadeIn()) togetherWith
                                    (slideOutHorizontally(
                                        targetOffsetX = { -it }) + fadeOut())
                        } else {
                            (slideInHorizontally(
                                initialOffsetX = { -it }) + fadeIn()) togetherWith
                                    (slideOutHorizontally(
                                        targetOffsetX = { it }) + fadeOut())
                        }
                    }
                ) { state ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only the layout matching the animated index is shown
                        when (state) {
                            // The safe cast skips drawing when the animated index and the layout
                            // type do not match, instead of throwing. Index 0 is expected to pair
                            // with CheckBalance, 1 with ChangeValues and 2 with TransferBalance.
                            0 -> (uiState.layout as? ZicketLayoutType.CheckBalance)?.let {
                                // The change-values button needs either permission. hasCard is
                                // derived here from a non-empty card string, not stored in state.
                                CheckBalanceView(
                                    balanceInfo = it.balanceInfo,
                                    card = uiState.card,
                                    hasCard = uiState.card.isNotEmpty(),
                                    canChangeValues = uiState.canChangeDiscount || uiState.canChangeBalance,
                                    canTransferBalance = uiState.canTransferBalance,
                                    error =it.error,
                                    goToChangeValues = { onAction(ZicketAction.GoToChangeValues) },
                                    goToTransferBalance = { onAction(ZicketAction.GoToTransferBalance) }
                                )
                            }

                            // Each edit is wrapped in its own action: a segment tap becomes
                            // ChangeTypeSelected, a text change becomes DiscountChanged, and Done
                            // or the apply button becomes ChangeDiscount.
                            1 -> (uiState.layout as? ZicketLayoutType.ChangeValues)?.let {
                                ChangeDiscountView(
                                    state = it.changeDiscountState,
                                    card = uiState.card,
                                    changeType = it.changeDiscountState.changeType,
                                    canChangeDiscount = uiState.canChangeDiscount,
                                    canChangeBalance = uiState.canChangeBalance,
                                    onTypeChange = {
                                        onAction(
                                            ZicketAction.ChangeTypeSelected(
                                                it
                                            )
                                        )
                                    },
                                    onValueChange = { onAction(ZicketAction.DiscountChanged(it)) },
                                    changeDiscount = { onAction(ZicketAction.ChangeDiscount) },
                                    error =it.error
                                )
                            }

                            // Field focus, both card edits and the submit are all forwarded as
                            // actions. The transfer screen itself keeps nothing.
                            2 -> (uiState.layout as? ZicketLayoutType.TransferBalance)?.let {
                                TransferBalanceLayout(
                                    state = it.transferBalanceState,
                                    setSelectedField = { field ->
                                        onAction(ZicketAction.TransferFieldSelected(field))
                                    },
                                    updateDestinationCard = { card ->
                                        onAction(ZicketAction.UpdateDestinationCard(card))
                                    },
                                    updateOriginCard = { card ->
                                        onAction(ZicketAction.UpdateOriginCard(card))
                                    },
                                    transferBalance = { onAction(ZicketAction.TransferBalance) },
                                    error =it.error
                                )
                            }
                        }
                    }
                }
                // Drawn only when the state holds a dialog and loading is false. Its OK button
                // sends the dialog's own okAction back through onAction, so the state holder
                // decides what follows, for example returning to checking.
                uiState.dialog?.let {
                    NewGenericDialog(
                        type = it.type,
                        title = it.title.asString(),
                        message = it.message.asString(),
                        okClick = { onAction(it.okAction) }
                    )
                }
            } else {
                // Spinner shown in place of the body for as long as loading is true.
                CircularProgressIndicator(
                    modifier = Modifier.size(56.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    strokeWidth = 6.dp,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant
                )
                Text(
                    text = stringResource(R.string.aguarde_informacao_do_cartao),
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/**
 * Draws nothing when message is null, so callers can call it unconditionally. The icon and text
 * are emitted straight into the caller's Column without a wrapper, so they stack above whatever
 * the caller draws next.
 */
@Composable
fun ZicketErrorView(message: MessageResource?) {
    message?.let {
        Image(
            painter = painterResource(R.drawable.alert_icon),
            contentDescription = "Error Icon",
            modifier = Modifier.size(60.dp),
            contentScale = ContentScale.Fit
        )
        Text(
            text = it.asString(),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
    }

}

/**
 * A RowScope extension so it can sit in the header row and use the row's AnimatedVisibility. It
 * hides while loading.
 */
@Composable
private fun RowScope.BackButton(
    state: ZicketBalanceUIState,
    onDismissRequest: () -> Unit,
    onAction: (ZicketAction) -> Unit
) {
    AnimatedVisibility(visible = !state.loading) {
        // On the checking screen a tap closes the dialog. On the two inner screens it sends
        // GoToCheckBalance, so the button always steps back exactly one level.
        IconButton(
            onClick = {
                when (state.layout) {
                    is ZicketLayoutType.CheckBalance -> onDismissRequest()
                    is ZicketLayoutType.ChangeValues -> onAction(ZicketAction.GoToCheckBalance)
                    is ZicketLayoutType.TransferBalance -> onAction(ZicketAction.GoToCheckBalance)
                }
            },
            modifier = Modifier
                .border(1.dp, MaterialTheme.colorScheme.secondary, CircleShape)
                .size(36.dp)
        ) {
            // These are exhaustive `is` branches with no else, used as an expression. Adding a new
            // ZicketLayoutType subtype will not compile until it gets an icon here.
            val imageVector = when (state.layout) {
                is ZicketLayoutType.CheckBalance -> Icons.Default.Close
                is ZicketLayoutType.ChangeValues -> Icons.AutoMirrored.Filled.ArrowBack
                is ZicketLayoutType.TransferBalance -> Icons.AutoMirrored.Filled.ArrowBack
            }

            Icon(
                imageVector = imageVector,
                contentDescription = stringResource(R.string.close),
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.secondary
            )
        }
    }
}

/**
 * Order on screen: error (if any), card figures, a spacer, then up to two navigation buttons. Each
 * button appears or disappears with an animation as its permission flags change.
 */
@Composable
private fun ColumnScope.CheckBalanceView(
    balanceInfo: UIZicketBalance,
    card: String,
    hasCard: Boolean,
    canChangeValues: Boolean,
    canTransferBalance: Boolean,
    error: MessageResource?,
    goToChangeValues: () -> Unit,
    goToTransferBalance: () -> Unit
) {
    ZicketErrorView(error)
    BalanceInfoView(balanceInfo, card)
    // A transparent divider used purely as a 16dp vertical gap.
    HorizontalDivider(color = Color.Transparent, thickness = 16.dp)

    // The change-values button appears only when a card is present and at least one of the
    // discount or balance permissions is true. For example, hasCard true with both permissions
    // false keeps it hidden.
    AnimatedVisibility(
        visible = hasCard && canChangeValues,
    ) {
        TextButton(
            onClick = goToChangeValues,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            enabled = hasCard,
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, zicketColor)
        ) {
            Text(
                text = stringResource(R.string.alterar_valores),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

    // Unlike change-values, the transfer button depends only on canTransferBalance. It shows even
    // when the card string is empty.
    AnimatedVisibility(visible = canTransferBalance) {
        TextButton(
            onClick = goToTransferBalance,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .padding(bottom = 8.dp),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, zicketColor)
        ) {
            Text(
                text = stringResource(R.string.transferir_saldo),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Draws the value-change screen: current figures, a two-way BALANCE/DISCOUNT selector, a decimal
 * input, and an apply button. Every interaction goes out through the lambdas.
 */
@Composable
fun ColumnScope.ChangeDiscountView(
    state: ZicketChangeDiscountUIState,
    card: String,
    changeType: ChangeType,
    canChangeDiscount: Boolean,
    canChangeBalance: Boolean,
    onTypeChange: (ChangeType) -> Unit,
    onValueChange: (String) -> Unit,
    changeDiscount: () -> Unit,
    error: MessageResource?
) {
    // Same error and figures header as the checking screen, built from the figures stored in the
    // change state.
    ZicketErrorView(error)
    BalanceInfoView(state.balanceInfo, card)
    Text(
        text = stringResource(R.string.alterar),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        style = MaterialTheme.typography.titleMedium
    )
    // Exactly one segment is selected, the one equal to changeType. When changeType is NONE,
    // neither segment appears selected.
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(bottom = 0.dp),
    ) {
        // NONE is never offered as a choice. It can only arrive from state, and it changes the
        // label and button text further down.
        val items = listOf(ChangeType.BALANCE, ChangeType.DISCOUNT)
        items.forEachIndexed { index, item ->
            val selected = changeType == item
            // && binds tighter than ||, so this reads (BALANCE and canChangeBalance) or (DISCOUNT
            // and canChangeDiscount). With canChangeBalance true and canChangeDiscount false, only
            // the BALANCE segment can be tapped.
            val enabled = item == ChangeType.BALANCE && canChangeBalance ||
                    item == ChangeType.DISCOUNT && canChangeDiscount
            SegmentedButton(
                selected = selected,
                onClick = { onTypeChange(item) },
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = 2,
                    baseShape = RoundedCornerShape(12.dp)
                ),
                enabled = enabled,
                colors = SegmentedButtonDefaults.colors(
                    activeContainerColor = zicketColor,
                    activeContentColor = Color.White,
                    inactiveContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                    inactiveContentColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
            ) {
                // item.label is used as a string resource id.
                Text(
                    text = stringResource(id = item.label),
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }

    // Data field with proper null handling
    val focusManager = LocalFocusManager.current
    // Remembered so the same requester stays attached across recompositions. The Done key uses it
    // to release focus, clears focus so the keyboard closes, and then submits exactly as the apply
    // button does.
    val focusRequester = remember { FocusRequester() }

    // A null value is shown as empty text. The clear icon appears whenever the value is non-null,
    // even when it is empty. Clearing sends an empty string through onValueChange rather than
    // null, so whether the icon then goes away depends on what the state holder stores.
    OutlinedTextField(
        value = state.discountToChange ?: "",
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .focusRequester(focusRequester),
        textStyle = MaterialTheme.typography.bodyLarge,
        label = {
            val label = when (changeType) {
                // The label follows the selected type. NONE uses the empty resource, so the field
                // shows no label.
                ChangeType.BALANCE -> R.string.balance_to_apply
                ChangeType.DISCOUNT -> R.string.discount_to_apply
                ChangeType.NONE -> R.string.empty
            }
            Text(
                text = stringResource(id = label)
            )
        },
        trailingIcon = {
            if (state.discountToChange != null) {
                IconButton(
                    onClick = {
                        onValueChange("")
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(R.string.clear)
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Decimal,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                // Handle IME Done action
                focusRequester.freeFocus()
                focusManager.clearFocus()
                changeDiscount()
            }
        ),
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = zicketColor,
            focusedLabelColor = zicketColor
        )
    )
    // The button is never disabled. It sends ChangeDiscount even for empty input or a NONE type,
    // leaving any checks to the action handler.
    TextButton(
        onClick = changeDiscount,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.textButtonColors()
            .copy(containerColor = zicketColor),
        border = BorderStroke(2.dp, zicketColor)
    ) {
        Icon(
            imageVector = Icons.Default.Sell,
            contentDescription = stringResource(R.string.desconto),
            tint = Color.White
        )
        Spacer(modifier = Modifier.padding(horizontal = 4.dp))
        // The verb depends only on the raw text. A value containing '-' anywhere picks remove (for
        // example "-5", or even "5-"). Any other non-empty value, such as "10", picks adicionar.
        // Null or empty picks the empty resource.
        val discountString = state.discountToChange
        val addOrRemove = if  (discountString != null && !discountString.isEmpty() && discountString.contains("-")) {
            R.string.remove
        } else if (discountString != null && !discountString.isEmpty()) {
            R.string.adicionar
        } else {
            R.string.empty
        }
        // For BALANCE or DISCOUNT, the type's format string is filled with the verb chosen above.
        // For example, DISCOUNT with "-5" gives apply_discount formatted with the remove text. The
        // inner NONE branch only satisfies exhaustiveness, because the outer check already handles
        // NONE.
        val text = if(changeType == ChangeType.NONE) {
            stringResource(R.string.apply)
        } else {
            stringResource(id = when (changeType) {
                ChangeType.BALANCE -> R.string.apply_balance
                ChangeType.DISCOUNT -> R.string.apply_discount
                ChangeType.NONE -> R.string.empty
            }, stringResource(id = addOrRemove))
        }

        // Kotlin's uppercase() ignores the device locale, so casing is the same in every language
        // setting.
        Text(
            text = text.uppercase(),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Shared by the checking and change screens. It draws nothing when the figures compare equal to
 * UIZicketBalance.empty.
 */
@Composable
fun ColumnScope.BalanceInfoView(
    balanceInfo: UIZicketBalance,
    card: String
) {
    if (balanceInfo != UIZicketBalance.empty) {
        // The name row is skipped when the trimmed nome equals the card string. Only nome is
        // trimmed, so "1234567890123456 " matches card "1234567890123456", but a card with
        // surrounding spaces would not.
        if (balanceInfo.nome.trim() != card) {
            Text(
                text = stringResource(R.string.txtNome),
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = balanceInfo.nome,
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.bodyLarge
            )
        }

        // SpaceEvenly centres the single saldo column when there is no desconto, and spreads the
        // two columns apart when there is one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp)
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(R.string.saldo_atual),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = balanceInfo.saldo,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
            }

            // The desconto column is shown only for a non-empty desconto. saldo is always shown,
            // even when empty.
            if (balanceInfo.desconto.isNotEmpty()) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.desconto),
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = MaterialTheme.typography.titleLarge
                    )
                    Text(
                        text = balanceInfo.desconto,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
            }
        }
    }
}

/**
 * Default preview: the checking screen with name, balance and discount filled in, and all
 * permissions on, so both navigation buttons show. Every callback is a no-op.
 */
@Composable
@Preview
fun ZickeBalanceDialogViewPreview() {
    ZicketBalanceDialogContent(
        uiState = ZicketBalanceUIState(
             layout = ZicketLayoutType.CheckBalance(
                balanceInfo = UIZicketBalance(
                    nome = "João Silva",
                    saldo = "15,30 €",
                    desconto = "10,0"
                ),
                error = null
            ),
            card = "1234567890123456",
            loading = false,
            dialog = null,
            canChangeDiscount = true,
            canChangeBalance = true,
            canTransferBalance = true,
            showOnScreen = true
        ),
        onDismissRequest = {},
        onAction = {}
    )
}

/**
 * loading is true, so only the spinner, the waiting text and the header title render. The empty
 * figures are never drawn.
 */
@Composable
@Preview(name = "Loading")
fun ZickeBalanceDialogViewPreview_Loading() {
    ZicketBalanceDialogContent(
        uiState = ZicketBalanceUIState(
             layout = ZicketLayoutType.CheckBalance(
                balanceInfo = UIZicketBalance(
                    nome = "",
                    saldo = "",
                    desconto = ""
                ),
                error = null
            ),
            card = "1234567890123456",
            loading = true,
            dialog = null,
            canChangeDiscount = true,
            canChangeBalance = true,
            canTransferBalance = true,
            showOnScreen = true
        ),
        onDismissRequest = {},
        onAction = {}
    )
}

/**
 * Same as the default preview, but with a percentage-style desconto string, showing that the
 * figures are displayed as given with no formatting here.
 */
@Composable
@Preview(name = "Check Balance")
fun ZickeBalanceDialogViewPreview_CheckBalance() {
    ZicketBalanceDialogContent(
        uiState = ZicketBalanceUIState(
            layout = ZicketLayoutType.CheckBalance(
                balanceInfo = UIZicketBalance(
                    nome = "João Silva",
                    saldo = "15,30 €",
                    desconto = "5%"
                ),
                error = null
            ),
            card = "1234567890123456",
            loading = false,
            dialog = null,
            canChangeDiscount = true,
            canChangeBalance = true,
            canTransferBalance = true,
            showOnScreen = true
        ),
        onDismissRequest = {},
        onAction = {}
    )
}

/**
 * A checking state carrying an error. ZicketErrorView draws the icon and message above the figures
 * and buttons.
 */
@Composable
@Preview(name = "Check Balance Error")
fun ZickeBalanceDialogViewPreview_Error() {
    ZicketBalanceDialogContent(
        uiState = ZicketBalanceUIState(
            layout = ZicketLayoutType.CheckBalance(
                balanceInfo = UIZicketBalance(
                    nome = "",
                    saldo = "",
                    desconto = ""
                ),
                error = MessageResource.StandardString("Erro ao obter saldo do cartão.")
            ),
            card = "1234567890123456",
            loading = false,
            dialog = null,
            canChangeDiscount = true,
            canChangeBalance = true,
            canTransferBalance = true,
            showOnScreen = true
        ),
        onDismissRequest = {},
        onAction = {}
    )
}

/**
 * The change screen with BALANCE selected and "10" typed. The button text is apply_balance filled
 * with the adicionar resource, since "10" has no '-'.
 */
@Composable
@Preview(name = "Change Discount")
fun ZickeBalanceDialogViewPreview_ChangeDiscount() {
    ZicketBalanceDialogContent(
        uiState = ZicketBalanceUIState(
           layout = ZicketLayoutType.ChangeValues(
                changeDiscountState = ZicketChangeDiscountUIState(
                    discountToChange = "10",
                    balanceInfo = UIZicketBalance(
                        nome = "João Silva",
                        saldo = "15,30 €",
                        desconto = "5%"
                    ),
                    changeType = ChangeType.BALANCE
                ),
                error = null
            ),
            card = "1234567890123456",
            loading = false,
            dialog = null,
            canChangeDiscount = true,
            canChangeBalance = true,
            canTransferBalance = true,
            showOnScreen = true
        ),
        onDismissRequest = {},
        onAction = {}
    )
}

/**
 * A non-null dialog, so NewGenericDialog draws over the checking screen. Its OK would send
 * GoToCheckBalance, but the preview's onAction ignores it.
 */
@Composable
@Preview(name = "Check Balance with Success")
fun ZickeBalanceDialogViewPreview_CheckBalanceWithSuccessMessage() {
    ZicketBalanceDialogContent(
        uiState = ZicketBalanceUIState(
            layout = ZicketLayoutType.CheckBalance(
                balanceInfo = UIZicketBalance(
                    nome = "João Silva",
                    saldo = "15,30 €",
                    desconto = "5%"
                ),
                error = null
            ),
            card = "1234567890123456",
            loading = false,
            dialog = DialogState(
                type = DialogType.SUCCESS,
                title = MessageResource.StandardString("Sucesso"),
                message = MessageResource.StandardString("Operação realizada com sucesso."),
                okAction = ZicketAction.GoToCheckBalance
            ),
            canChangeDiscount = true,
            canChangeBalance = true,
            canTransferBalance = true,
            showOnScreen = true
        ),
        onDismissRequest = {},
        onAction = {}
    )
}

/**
 * The change screen with DISCOUNT selected and an error. The message sits above the figures, and
 * the label switches to discount_to_apply.
 */
@Composable
@Preview(name = "Change Discount with Error")
fun ZickeBalanceDialogViewPreview_ChangeDiscountWithError() {
    ZicketBalanceDialogContent(
        uiState = ZicketBalanceUIState(
            layout = ZicketLayoutType.ChangeValues(
                changeDiscountState = ZicketChangeDiscountUIState(
                    discountToChange = "10",
                    balanceInfo = UIZicketBalance(
                        nome = "João Silva",
                        saldo = "15,30 €",
                        desconto = "5%"
                    ),
                    changeType = ChangeType.DISCOUNT
                ),
                error = MessageResource.StandardString("Erro ao alterar desconto")
            ),
            card = "1234567890123456",
            loading = false,
            dialog = null,
            canChangeDiscount = true,
            canChangeBalance = true,
            canTransferBalance = true,
            showOnScreen = true
        ),
        onDismissRequest = {},
        onAction = {}
    )
}

/**
 * The transfer screen with both cards filled and the destination field selected. The header falls
 * to the transfer_balance title branch.
 */
@Composable
@Preview(name = "Transfer Balance")
fun ZickeBalanceDialogViewPreview_TransferBalance() {
    ZicketBalanceDialogContent(
        uiState = ZicketBalanceUIState(
            layout = ZicketLayoutType.TransferBalance(
                transferBalanceState = TransferBalanceState(
                    originCard = "1234567890123456",
                    destinationCard = "6543210987654321",
                    selectedField = ZicketField.DESTINATION_CARD
                ),
                error = null
            ),
            card = "1234567890123456",
            loading = false,
            dialog = null,
            canChangeDiscount = true,
            canChangeBalance = true,
            canTransferBalance = true,
            showOnScreen = true
        ),
        onDismissRequest = {},
        onAction = {}
    )
}

/*
 * Builds a balance transfer form in a column: a destination card field, an origin card field and a
 * transfer button. All values and actions come from the caller through a TransferBalanceState and
 * callbacks. Edits go out through updateDestinationCard and updateOriginCard, and the new state
 * comes back in as the field values. Focus stays in step with state.selectedField in both
 * directions: focus changes report a field through setSelectedField, and a LaunchedEffect keyed on
 * selectedField moves focus to match it. A transfer starts from the button or from the Go key on
 * the origin field.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.SyncAlt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zicket.models.TransferBalanceState
import pt.dorririx.zsposmobile.api.zicket.models.ZicketField
import pt.dorririx.zsposmobile.common.MessageResource

/**
 * Holds no state of its own except two focus requesters, so a field shows typed text only after
 * the caller passes back an updated state.
 */
@Composable
fun ColumnScope.TransferBalanceLayout(
    state: TransferBalanceState,
    setSelectedField: (ZicketField) -> Unit,
    updateDestinationCard: (String) -> Unit,
    updateOriginCard: (String) -> Unit,
    transferBalance: () -> Unit,
    error: MessageResource?,
) {
    ZicketErrorView(error)

    val focusManager = LocalFocusManager.current

    // The requester named origin is attached to the destination card field, and destination is
    // attached to the origin card field. The Next action and the LaunchedEffect below depend on
    // this pairing, so any rename must keep it.
    val origin = remember { FocusRequester() }
    val destination = remember { FocusRequester() }

    val inputModifier = Modifier.fillMaxWidth()
        .padding(horizontal = 12.dp)
        .padding(bottom = 8.dp)
        .focusRequester(origin)
        .onFocusChanged { fs ->
            when {
                // Gaining focus marks the destination field as selected.
                fs.isFocused -> setSelectedField(ZicketField.DESTINATION_CARD)
                // Losing focus clears the selection only while this field is still the selected
                // one. A blur therefore never resets a selection that already points to the origin
                // field.
                state.selectedField == ZicketField.DESTINATION_CARD && !fs.hasFocus -> setSelectedField(ZicketField.NONE)
            }
        }

    OutlinedTextField(
        value = state.destinationCard,
        onValueChange = { updateDestinationCard(it) },
        modifier = inputModifier,
        label = { Text("Destination card") },
        trailingIcon = {
            if (state.destinationCard.isNotEmpty()) {
                // Clearing goes through the same update callback with an empty string. The icon is
                // shown only while the field has text.
                IconButton(onClick = { updateDestinationCard("") }) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        ),
        keyboardActions = KeyboardActions(onNext = { destination.requestFocus() }),
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = zicketColor,
            focusedLabelColor = zicketColor
        )
    )
    // Used only by the origin field, which is multi-line and fixed at 140dp, so its content can
    // scroll vertically.
    val scrollState = rememberScrollState()

    OutlinedTextField(
        value = state.originCard,
        onValueChange = { updateOriginCard(it) },
        modifier = Modifier.fillMaxWidth()
            .height(140.dp)
            .scrollable(scrollState, Orientation.Vertical)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .focusRequester(destination)
            .onFocusChanged { fs ->
                when {
                    // Mirrors the destination field's logic, but reports ORIGIN_CARD.
                    fs.isFocused -> setSelectedField(ZicketField.ORIGIN_CARD)
                    state.selectedField == ZicketField.ORIGIN_CARD && !fs.hasFocus -> setSelectedField(ZicketField.NONE)
                }
            },
        label = { Text("Origin card") },
        trailingIcon = {
            if (state.originCard.isNotEmpty()) {
                IconButton(onClick = { updateOriginCard("") }) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Go
        ),
        keyboardActions = KeyboardActions(onGo = {
            transferBalance()
        }),
        singleLine = false,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = zicketColor,
            focusedLabelColor = zicketColor
        )
    )

    // A transfer needs both cards. A card made only of spaces counts as blank, so "   " keeps the
    // button disabled. The same flag also swaps the fill and text colours.
    val isTextButtonColorChange =
            state.originCard.isNotBlank() && state.destinationCard.isNotBlank()

    // Clears focus and releases both requesters before calling transferBalance. The Go key on the
    // origin field calls transferBalance without clearing focus first.
    TextButton(
        onClick = {
            focusManager.clearFocus()
            destination.freeFocus()
            origin.freeFocus()
            transferBalance()
        },
        modifier =
                Modifier.fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
        enabled = isTextButtonColorChange,
        shape = RoundedCornerShape(8.dp),
        colors =
                ButtonDefaults.textButtonColors()
                        .copy(
                                containerColor =
                                        if (isTextButtonColorChange) zicketColor
                                        else Color.White
                        ),
        border = BorderStroke(1.dp, zicketColor)
    ) {
        // The icon tint flips with the same flag, so it stays visible on both the white and the
        // coloured fill.
        Icon(
                imageVector = Icons.Default.SyncAlt,
                contentDescription = stringResource(R.string.transfer),
                tint = if (isTextButtonColorChange) Color.White else zicketColor
        )
        Spacer(Modifier.padding(horizontal = 4.dp))
        Text(
                text = stringResource(R.string.transfer),
                Modifier.fillMaxWidth(),
                color = if (isTextButtonColorChange) Color.White else zicketColor,
                textAlign = TextAlign.Center,
        )
    }

    // Runs on first composition and again whenever selectedField changes. ORIGIN_CARD focuses the
    // requester named destination, which is on the origin field. DESTINATION_CARD focuses the one
    // named origin, which is on the destination field. NONE clears focus.
    LaunchedEffect(state.selectedField) {
        when (state.selectedField) {
            ZicketField.ORIGIN_CARD -> destination.requestFocus()
            ZicketField.DESTINATION_CARD -> origin.requestFocus()
            ZicketField.NONE -> focusManager.clearFocus()
        }
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, so it runs only when the layout enters composition. It hides the soft
    // keyboard, and does nothing if no controller is available.
    LaunchedEffect(Unit) { keyboardController?.hide() }
}

@Composable
@Preview
fun TransferBalanceLayoutPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Sample state with both cards filled, so the preview shows the enabled button. The
        // selection is NONE, so the effect clears focus.
        TransferBalanceLayout(
            state = TransferBalanceState("1234567890", "fdghdfgh", ZicketField.NONE),
            setSelectedField = {},
            updateDestinationCard = {},
            updateOriginCard = {},
            transferBalance = {},
            error = null
        )
    }
}

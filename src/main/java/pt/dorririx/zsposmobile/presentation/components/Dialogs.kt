package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import pt.dorririx.zsposmobile.R

/**
 * Dialog with a title, a message and two buttons: the confirm button calls onConfirmation, the
 * dismiss button onDismissAction, and a dismiss request (back, outside tap) onDismiss. The other
 * forms below take the same things under the names some screens use; their callers name every
 * argument, and the parameter order differs between forms only to keep their signatures apart.
 */
@Composable
fun DialogWithButtons(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onDismiss: () -> Unit,
    onConfirmation: () -> Unit,
    onDismissAction: () -> Unit,
    dialogProperties: DialogProperties = DialogProperties(),
) {
    AlertDialog(
        modifier = modifier,
        onDismissRequest = onDismiss,
        properties = dialogProperties,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onConfirmation) { Text(confirmButtonText) } },
        dismissButton = { TextButton(onClick = onDismissAction) { Text(dismissButtonText) } }
    )
}

/** positive/negative button form. */
@Composable
fun DialogWithButtons(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    onDismiss: () -> Unit,
    onClickPositiveButton: () -> Unit,
    onClickNegativeButton: () -> Unit,
) = DialogWithButtons(
    modifier = modifier,
    title = title,
    message = message,
    confirmButtonText = positiveButtonText,
    dismissButtonText = negativeButtonText,
    onDismiss = onDismiss,
    onConfirmation = onClickPositiveButton,
    onDismissAction = onClickNegativeButton
)

/**
 * text form: the positive button calls onConfirm; the negative button calls onOption3 when given,
 * otherwise onDismiss.
 */
@Composable
fun DialogWithButtons(
    modifier: Modifier = Modifier,
    dialogProperties: DialogProperties = DialogProperties(),
    title: String,
    text: String,
    positiveButtonText: String,
    negativeButtonText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onOption3: (() -> Unit)? = null,
) = DialogWithButtons(
    modifier = modifier,
    title = title,
    message = text,
    confirmButtonText = positiveButtonText,
    dismissButtonText = negativeButtonText,
    onDismiss = onDismiss,
    onConfirmation = onConfirm,
    onDismissAction = onOption3 ?: onDismiss,
    dialogProperties = dialogProperties
)

/** body form: onDismissOrBack on a dismiss request, onDismiss on the dismiss button. */
@Composable
fun DialogWithButtons(
    title: String,
    body: String,
    buttonTextConfirm: String,
    buttonTextDismiss: String,
    onDismissOrBack: () -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) = DialogWithButtons(
    modifier = modifier,
    title = title,
    message = body,
    confirmButtonText = buttonTextConfirm,
    dismissButtonText = buttonTextDismiss,
    onDismiss = onDismissOrBack,
    onConfirmation = onConfirm,
    onDismissAction = onDismiss
)

/** confirm (title) / content form with button 1 (confirm) and button 2. */
@Composable
fun DialogWithButtons(
    confirm: String,
    content: String,
    btn1Title: String,
    btn2Title: String,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onConfirmButton1: () -> Unit,
    onConfirmButton2: () -> Unit,
) = DialogWithButtons(
    modifier = modifier,
    title = confirm,
    message = content,
    confirmButtonText = btn1Title,
    dismissButtonText = btn2Title,
    onDismiss = onDismiss,
    onConfirmation = onConfirmButton1,
    onDismissAction = onConfirmButton2
)

/** A dialog holding the caller's content in a card. */
@Composable
fun GenericDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    dialogProperties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest, properties = dialogProperties) {
        Card(modifier = modifier, shape = MaterialTheme.shapes.medium) {
            content()
        }
    }
}

/** Information dialog: title, the caller's content and an OK button that calls onDismiss. */
@Composable
fun ConfirmDialog(
    title: String,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = content,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } }
    )
}

/** Error dialog: the error as its title and an OK button that calls onDismiss. */
@Composable
fun ErrorDialog(
    title: String,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, color = MaterialTheme.colorScheme.error) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } }
    )
}

/**
 * Blocking progress dialog with a message and an optional second line (string resources). It
 * can't be dismissed: it goes away when the caller stops composing it.
 */
@Composable
fun LoadingDialog(
    message: Int,
    secondaryMessage: Int? = null,
) {
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Card(shape = MaterialTheme.shapes.medium) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
                Spacer(modifier = Modifier.padding(8.dp))
                Text(stringResource(message), textAlign = TextAlign.Center)
                if (secondaryMessage != null) {
                    Text(
                        stringResource(secondaryMessage),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/**
 * OK/Cancel dialog around the caller's content. ok enables the OK button, labelled targetText;
 * cancel calls onCancelClick and a dismiss request onDismissRequest.
 */
@Composable
fun DialogOkCancel(
    onDismissRequest: () -> Unit,
    title: String,
    targetText: String = stringResource(R.string.ok),
    ok: Boolean = true,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = content,
        confirmButton = { TextButton(onClick = onOkClick, enabled = ok) { Text(targetText) } },
        dismissButton = { TextButton(onClick = onCancelClick) { Text(stringResource(R.string.cancel)) } }
    )
}

/** dialogTitle / onConfirmClick form. */
@Composable
fun DialogOkCancel(
    dialogTitle: String,
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) = DialogOkCancel(
    onDismissRequest = onDismiss,
    title = dialogTitle,
    onOkClick = onConfirmClick,
    onCancelClick = onCancelClick,
    content = content
)

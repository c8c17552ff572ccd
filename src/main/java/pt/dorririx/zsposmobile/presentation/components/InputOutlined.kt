package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Single-line outlined text field. A non-empty errorText marks the field as in error and is shown
 * under it; isError marks it without a text.
 */
@Composable
fun InputOutlined(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    isError: Boolean = false,
    errorText: String = "",
    readOnly: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label?.let { { Text(it) } },
        isError = isError || errorText.isNotEmpty(),
        supportingText = if (errorText.isNotEmpty()) {
            { Text(errorText) }
        } else null,
        readOnly = readOnly,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        singleLine = true
    )
}

/** The form with isReadOnly and icon for the trailing icon. */
@Composable
fun InputOutlined(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    isReadOnly: Boolean,
    icon: (@Composable () -> Unit)? = null,
    errorText: String = "",
) = InputOutlined(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    label = label,
    errorText = errorText,
    readOnly = isReadOnly,
    trailingIcon = icon
)

/** The form with onValueChangeAction and a hint as the label. */
@Composable
fun InputOutlined(
    value: String,
    onValueChangeAction: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) = InputOutlined(
    value = value,
    onValueChange = onValueChangeAction,
    modifier = modifier,
    label = hint,
    trailingIcon = trailingIcon,
    keyboardOptions = keyboardOptions
)

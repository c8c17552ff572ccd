/*
 * Renders a read-only dropdown field that shows a caller-supplied label and lists the values of an
 * options map as menu items. The outer box's measured width is stored in state and reused as the
 * menu's width. Picking an item closes the menu and hands the whole map entry back to the caller,
 * who must pass the new label in as selectedValue.
 */
package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> DropDownMenu(
    selectedValue: String,
    options: Map<T, String>,
    label: String,
    modifier: Modifier = Modifier,
    errorText: String = "",
    onValueChangedEvent: (Map.Entry<T, String>) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    var menuWidth by remember { mutableIntStateOf(0) }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
        modifier = modifier.onSizeChanged { size -> menuWidth = size.width }
    ) {
        // Shadows the parameter: the caller's modifier sizes the box, while this one anchors the
        // field so a tap opens the menu without text entry.
        val modifier = Modifier
            .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
            .fillMaxWidth()
            .onFocusChanged { state ->
                // The field is read-only, so the soft keyboard is not needed
                if (state.isFocused) {
                    keyboardController?.hide()
                }
            }

        // onValueChange is empty because the shown text changes only through selectedValue.
        InputOutlined(
            value = selectedValue,
            onValueChange = { },
            modifier = modifier,
            label = label,
            isReadOnly = true,
            icon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
            errorText = errorText
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expanded = false
            },
            modifier = Modifier.width(with(LocalDensity.current) { menuWidth.toDp() }),
        ) {
            // Items follow the map's iteration order, and an empty map opens an empty menu.
            options.forEach {
                DropdownMenuItem(
                    text = { Text(it.value) },
                    onClick = {
                        expanded = false
                        onValueChangedEvent(it)
                    }
                )
            }
        }
    }
}

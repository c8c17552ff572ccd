/*
 * A generic multi-select picker: a read-only field shows the labels of the chosen options, and
 * tapping it opens a menu that lists every option with a checkbox. The caller owns the selection.
 * Each click only sends the option's key through onOptionClick, so the field text and checkboxes
 * change only after the caller updates selectedOptions. The field's measured width is reused as
 * the menu's width so the two line up.
 */
package pt.dorririx.zsposmobile.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp

/**
 * The exposed dropdown box and its menu anchor are experimental Material3 APIs, so the opt-in is
 * required.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> MultiSelectDropdownMenu(
    selectedOptions: Map<T, String>,
    options: Map<T, String>,
    label: String,
    modifier: Modifier = Modifier,
    errorText: String = "",
    onOptionClick: (T) -> Unit
) {
    // Item clicks never reset this flag, so the menu stays open while several options are toggled;
    // only the anchor toggle and a dismiss request change it.
    var expanded by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Holds the field's width in pixels. It starts at 0 until the first layout pass stores the
    // real width.
    val textFieldWidth = remember { mutableIntStateOf(0) }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
        modifier = modifier
    ) {
        // The default separator is ", ", so labels "A" and "B" show as "A, B"; an empty selection
        // shows an empty field. Order follows the map's iteration order.
        val selectedText = selectedOptions.values.joinToString { it }
        InputOutlined(
            value = selectedText,
            onValueChange = {},
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // The field is read-only, so focusing it should not leave a soft keyboard
                        // open; the controller may be absent, hence the null-safe call.
                        keyboardController?.hide()
                    }
                }
                .onGloballyPositioned { coordinates ->
                    textFieldWidth.intValue = coordinates.size.width
                },
            label = label,
            errorText = errorText,
            readOnly = true,
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = expanded
                )
            }
        )

        // Converts the stored pixel width to dp for the current density; for example, 1080 px at
        // density 2.625 becomes about 411 dp.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(with(LocalDensity.current) { textFieldWidth.intValue.toDp() })
        ) {
            // Items appear in the options map's iteration order.
            options.forEach { option ->
                DropdownMenuItem(
                    text = {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Checked state matches on the key, so options that share a label are
                            // checked independently. With onCheckedChange null the
                            // box only displays state; the whole row's onClick does the toggling.
                            Checkbox(
                                checked = selectedOptions.containsKey(option.key),
                                onCheckedChange = null
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(text = option.value)
                        }
                    },
                    onClick = { onOptionClick(option.key) }
                )
            }
        }
    }
}

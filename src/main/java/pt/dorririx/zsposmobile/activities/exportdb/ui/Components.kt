/*
 * Compose pieces for the database export/import screen: two image animations (a looping half-turn
 * with a pause, and a one-time scale-and-fade entrance), a popup menu of actions for one backup
 * file, and a labelled read-only dropdown. The menu and the dropdown keep no data of their own.
 * They report choices through callbacks, ExportImportDbActions for the menu and the option key for
 * the dropdown. The caller controls whether the menu is shown and which value the dropdown
 * displays. Previews show the animation inside a dialog and the menu with a sample UiBackupFile.
 */
package pt.dorririx.zsposmobile.activities.exportdb.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SettingsBackupRestore
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.documentfile.provider.DocumentFile
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.exportdb.BackupType
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDbActions
import pt.dorririx.zsposmobile.activities.exportdb.UiBackupFile

/**
 * Shows a 50dp image whose angle comes from an Animatable that is remembered, so the angle
 * survives recomposition and only the coroutine below changes it.
 */
@Composable
fun RotatingImageWithPause(painter: Painter) {
    val rotation = remember { Animatable(0f) }
    val coroutineScope = rememberCoroutineScope()

    // The Unit key makes the effect start once, when the composable enters composition. The loop
    // runs in the remembered scope, so it is cancelled when this composable leaves composition.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            while (true) {
                // Each cycle turns 0 to 180 degrees in 750 ms at a constant 0.24 degrees per ms,
                // holds for 2000 ms, then jumps back. One full cycle takes 2750 ms.
                rotation.animateTo(
                    targetValue = 180f,
                    animationSpec = tween(
                        durationMillis = 750,
                        easing = LinearEasing
                    )
                )
                delay(2000) // Pause for 2 seconds
                // snapTo jumps without animating. This makes the next animateTo cover the full 180
                // degrees again. Without it, animating from 180 to 180 would finish at once and
                // the image would stay still.
                rotation.snapTo(0f) // Reset to 0°
            }
        }
    }

    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .size(50.dp)
            .rotate(rotation.value)
    )
}

@Composable
@Preview
fun RotatingImageWithPausePreview() {
    // The dismiss callback does nothing, because the dialog only hosts the animation for the
    // preview.
    Dialog(onDismissRequest = {}) {
        RotatingImageWithPause(
            painter = painterResource(id = R.drawable.img_exportimportdb),
        )
    }
}

@Composable
fun AnimatedIcon(painter: Painter) {
    // The flag starts false and the first effect run sets it to true. AnimatedVisibility therefore
    // sees a change from hidden to shown and plays the enter transition. If the flag started true,
    // the image would appear without animating.
    val visible = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible.value = true }

    AnimatedVisibility(
        visible = visible.value,
        enter = scaleIn(initialScale = 0f, animationSpec = tween(durationMillis = 1500)) + fadeIn(animationSpec = tween(durationMillis = 1500))
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .padding(bottom = 16.dp)
        )
    }
}

@Composable
fun PopupMenuBackupItems(
    item: UiBackupFile,
    offset: DpOffset,
    onAction: (ExportImportDbActions) -> Unit,
    visible: Boolean,
    onDismiss: () -> Unit
) {
    // The visible parameter controls whether the menu is open. An outside tap only calls
    // onDismiss, so the caller must set visible to false for the menu to close.
    DropdownMenu(
        expanded = visible,
        onDismissRequest = { onDismiss() }, // Dismiss on outside click
        modifier = Modifier
            .background(Color.White) // Opaque background
            .widthIn(min = 120.dp), // Optional: Set min width
        offset = offset
    ) {
        // Which import entries appear depends on the flags. A zip, or a file with both flags,
        // shows all three. A database-only file shows only the database entry. A settings-only
        // file shows only the settings entry. A file with no flags shows only share and delete.
        if ((item.isSettings && item.isDatabase) || item.isZip) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.txt_settings_and_database)) },
                onClick = {
                    onDismiss()
                    onAction(ExportImportDbActions.ImportItemClick(item))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Settings,
                        contentDescription = null
                    )
                },
            )
        }
        if (item.isDatabase || item.isZip) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.txt_database)) },
                onClick = {
                    onDismiss()
                    onAction(ExportImportDbActions.ImportItemClick(item))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Storage, // Database icon
                        contentDescription = null
                    )
                },
            )
        }
        if (item.isSettings || item.isZip) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.txt_settings)) },
                onClick = {
                    onDismiss()
                    onAction(ExportImportDbActions.ImportItemClick(item))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.SettingsBackupRestore,
                        contentDescription = null
                    )
                },
            )
        }
        // Share and delete are always shown. They pass only item.file, the DocumentFile, while the
        // import entries pass the whole item.
        DropdownMenuItem(
            text = { Text(stringResource(R.string.txt_menu_item_share)) },
            onClick = {
                onDismiss()
                onAction(ExportImportDbActions.OnShareItem(item.file))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            leadingIcon = {
                Icon(
                    Icons.Default.Share,
                    contentDescription = null
                )
            },
        )
        DropdownMenuItem(
            text = { Text(stringResource(R.string.txt_menu_item_delete)) },
            onClick = {
                onDismiss()
                onAction(ExportImportDbActions.OnDeleteClick(item.file))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            leadingIcon = {
                Icon(
                    Icons.Default.Delete,
                    contentDescription = null
                )
            },
        )
    }
}

/**
 * The options map goes from key to display text. The field shows the text for valueKey and reports
 * keys back through onValueChange.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropdownField(
    label: String,
    valueKey: String,
    options: Map<String, String>,
    onValueChange: (String) -> Unit,
    helperText: String? = null
) {
    // Open state lives here, local to the field. The selected value does not; it comes from the
    // caller.
    val expanded = remember { mutableStateOf(false) }

    Column {
        Text(
            text = label,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = Color(0xFF374151)
        )

        Spacer(modifier = Modifier.height(8.dp))

        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { expanded.value = !expanded.value }
        ) {
            // A valueKey that is not in options shows an empty field. For example, with options
            // a→Daily, key a shows Daily and key b shows nothing.
            val selected = options[valueKey] ?: ""

            // The field is read-only and its change callback does nothing. The text changes only
            // when the caller passes a new valueKey.
            OutlinedTextField(
                value = selected,
                onValueChange = { },
                readOnly = true,
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled = true),
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color(0xFF2563EB),
                    unfocusedBorderColor = Color(0xFF2563EB)
                )
            )

            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                // Items are listed in the order the options map iterates its entries.
                options.forEach { (key, value) ->
                    DropdownMenuItem(
                        text = { Text(value) },
                        onClick = {
                            onValueChange(key)
                            expanded.value = false
                        }
                    )
                }
            }
        }

        // The helper line is drawn only when helperText is not null.
        helperText?.let {
            Text(
                text = it,
                fontSize = 14.sp,
                color = Color(0xFF5D636E),
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

@Composable
@Preview
fun PopupMenuPreview() {
    // The menu starts open in the preview. Dismissing it sets the flag to false, which closes it.
    val visible = remember { mutableStateOf(true) }
    val file = DocumentFile.fromFile(File(""))
    // The preview's onAction does nothing, so clicking an entry only closes the menu.
    PopupMenuBackupItems(item = UiBackupFile(file=file, "file", "2021-01-01", "info", "1MB", false, false,
        BackupType.MANUAL, true, true
    ), offset = DpOffset(0.dp, 0.dp), {}, visible.value, onDismiss = { visible.value = false })
}

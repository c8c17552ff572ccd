/*
 * Draws the scheduled-task screen from a ScheduleTasksState and a task list passed in, and turns
 * every click or edit into a ScheduleTasksAction sent to onAction. Apart from scroll and
 * time-picker state, it keeps no state of its own. The screen shows a grid of TaskCard entries.
 * When flags in the state ask for them, it also shows the task form and the delete and reschedule
 * confirmations. NewTaskDialog fills its fields from the state, shows each field's error from a
 * string resource id held in the state, and adds the date and time pickers when their flags are
 * set. Fixed labels and icons come from DefineTasksComposeScreenSingletons, and product selection
 * is a navigation that carries the current selection.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksAction
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.ScheduleTasksState
import pt.dorririx.zsposmobile.presentation.components.DialogDatePicker
import pt.dorririx.zsposmobile.presentation.components.DatePickerRange
import pt.dorririx.zsposmobile.presentation.components.DropDownMenu
import pt.dorririx.zsposmobile.presentation.components.MultiSelectDropdownMenu
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * Short alias so the composables below can reach the shared stateless labels and icons.
 */
private val labels = DefineTasksComposeScreenSingletons

/**
 * The scheduled bulk changes (VAT rates or prices of chosen products): each task with its
 * schedule and state, to edit or delete, and the button that configures a new one. The new/edit
 * form, the date and time pickers and the confirmations are driven by uiState; every user action
 * goes to the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefineTasksComposeScreen(
    navController: NavHostController,
    uiState: ScheduleTasksState,
    taskList: List<ScheduledTask>,
    onAction: (ScheduleTasksAction) -> Unit,
    onExit: () -> Unit,
    windowWidthSize: WindowWidthSizeClass,
) {
    // The theme wraps both the Scaffold and the dialogs composed after it, so the dialogs use the
    // same colours and typography.
    ZSPOSMobileTheme {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.tarefas_agendadas)) },
                    navigationIcon = {
                        IconButton(onClick = onExit) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                        }
                    }
                )
            }
        ) { padding ->
            Column(modifier = Modifier.fillMaxSize().padding(padding).padding(8.dp)) {
                // This only sends NewTask. The form opens only once the view model sets
                // showNewTaskDialog in the state.
                Button(
                    onClick = { onAction(ScheduleTasksAction.NewTask) },
                    modifier = Modifier.fillMaxWidth(),
                    content = labels.newTaskButtonText
                )
                Spacer(modifier = Modifier.padding(4.dp))
                // Compact widths get one column and every other width class gets two. For example,
                // a Medium or Expanded window shows two cards per row.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(if (windowWidthSize == WindowWidthSizeClass.Compact) 1 else 2),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Keying by uuid keeps each card's composition tied to its task when tasks are
                    // added, removed or reordered. The uuids must be unique within taskList,
                    // because the lazy grid rejects duplicate keys.
                    items(taskList, key = { it.uuid }) { task -> TaskCard(task, onAction) }
                }
            }
        }

        // The form stays on screen while the flag is set. Dismissing it only sends DismissDialog,
        // so it closes only when the view model clears the flag.
        if (uiState.showNewTaskDialog) NewTaskDialog(navController, uiState, onAction)

        // The dialog text is uiState.taskName, so the state must hold the name of the task being
        // deleted. Yes does nothing when editUUID is null.
        if (uiState.confirmDelete) {
            AlertDialog(
                onDismissRequest = { onAction(ScheduleTasksAction.DismissDialog) },
                icon = labels.alertIcon1,
                title = { Text(stringResource(R.string.delete)) },
                text = { Text(uiState.taskName) },
                confirmButton = {
                    TextButton(onClick = { uiState.editUUID?.let { onAction(ScheduleTasksAction.DeleteTask(it)) } }) {
                        Text(stringResource(R.string.yes))
                    }
                },
                dismissButton = { TextButton(onClick = { onAction(ScheduleTasksAction.DismissDialog) }) { Text(stringResource(R.string.no)) } }
            )
        }

        // Yes sends ConfirmRescheduleTask. No, or a tap outside the dialog, sends
        // DismissConfirmRescheduleDialog, so what happens next is left to the view model.
        if (uiState.confirmRescheduleDialog) {
            AlertDialog(
                onDismissRequest = { onAction(ScheduleTasksAction.DismissConfirmRescheduleDialog) },
                icon = labels.alertIcon2,
                title = { Text(stringResource(R.string.confirmacao)) },
                text = { Text(stringResource(R.string.to_reapply)) },
                confirmButton = { TextButton(onClick = { onAction(ScheduleTasksAction.ConfirmRescheduleTask) }) { Text(stringResource(R.string.yes)) } },
                dismissButton = { TextButton(onClick = { onAction(ScheduleTasksAction.DismissConfirmRescheduleDialog) }) { Text(stringResource(R.string.no)) } }
            )
        }
    }
}

/**
 * One task's summary: name, changed fields, value, product count, schedule, state and any error.
 * Edit and delete both identify the task by its uuid.
 */
@Composable
private fun TaskCard(task: ScheduledTask, onAction: (ScheduleTasksAction) -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the text column the remaining width, so the two icon buttons keep
            // their size at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(task.name, fontWeight = FontWeight.Bold)
                // Each field's display name comes from its nameRes string, and joinToString's
                // default ", " separator joins them. For example, IVA1 and PVP1 show their two
                // names separated by a comma.
                Text(task.fieldsToChange.map { stringResource(it.nameRes) }.joinToString(), style = MaterialTheme.typography.bodySmall)
                // Example: value 10.0 with isPercentage true and three products gives "10.0% · 3 "
                // followed by the selected-products text.
                Text(
                    "${task.value}${if (task.isPercentage) "%" else ""} · ${task.products.size} ${stringResource(R.string.selected_products)}",
                    style = MaterialTheme.typography.bodySmall
                )
                // The stored scheduleDateTime string is shown as it is, followed by the status
                // enum's declared name.
                Text("${task.scheduleDateTime} · ${task.status.name}", style = MaterialTheme.typography.labelSmall)
                // A line is added only for a non-blank error. A null error, or one that is empty
                // or whitespace only, shows nothing.
                task.error?.takeIf { it.isNotBlank() }?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
                }
            }
            IconButton(onClick = { onAction(ScheduleTasksAction.EditTask(task.uuid)) }, content = labels.editIcon)
            // The name is sent along with the uuid so the delete confirmation can show which task
            // it is.
            IconButton(onClick = { onAction(ScheduleTasksAction.ConfirmDeleteTask(task.uuid, task.name)) }, content = labels.deleteIcon)
        }
    }
}

/**
 * The task form: name, the fields to change and the new value (a percentage when allowed), the
 * exemption reason when the new VAT rate is exempt, the price options, the products, and when to
 * run it. OK sends ScheduleTask; the view model validates and reports each field's error.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewTaskDialog(
    navController: NavHostController,
    uiState: ScheduleTasksState,
    onAction: (ScheduleTasksAction) -> Unit,
) {
    // usePlatformDefaultWidth = false lifts the platform's dialog width limit, so the Card's 95%
    // of the screen width takes effect.
    Dialog(
        onDismissRequest = { onAction(ScheduleTasksAction.DismissDialog) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(modifier = Modifier.fillMaxWidth(0.95f)) {
            // The column scrolls because the form can be taller than the screen, for example when
            // the exemption, rounding and schedule fields are all shown.
            Column(
                modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each keystroke goes to the view model, and the field shows only
                // uiState.taskName. Typed text therefore appears only after the state has been
                // updated.
                OutlinedTextField(
                    value = uiState.taskName,
                    onValueChange = { onAction(ScheduleTasksAction.SelectTaskName(it)) },
                    label = labels.nome_da_tarefa,
                    trailingIcon = { IconButton(onClick = { onAction(ScheduleTasksAction.ClearNameField) }, content = labels.clearIconTrailling) },
                    isError = uiState.taskNameError != null,
                    supportingText = uiState.taskNameError?.let { { Text(stringResource(it)) } },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                // selectedOptions keeps only the spinnerOptions entries whose keys are in
                // fieldsToChange. Keys in fieldsToChange that spinnerOptions lacks are dropped.
                // When multiSelectError is null, an empty error text is passed.
                MultiSelectDropdownMenu(
                    selectedOptions = uiState.spinnerOptions.filterKeys { it in uiState.fieldsToChange },
                    options = uiState.spinnerOptions,
                    label = stringResource(R.string.alterar_valores),
                    modifier = Modifier.fillMaxWidth(),
                    errorText = uiState.multiSelectError?.let { stringResource(it) } ?: "",
                    onOptionClick = { onAction(ScheduleTasksAction.SelectFieldToChange(it)) }
                )

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // When uiState.value is null the field shows an empty text. Input is passed on
                    // unparsed, and checking it is left to the view model, whose verdict returns
                    // as valueError.
                    OutlinedTextField(
                        value = uiState.value.orEmpty(),
                        onValueChange = { onAction(ScheduleTasksAction.SelectFieldValue(it)) },
                        label = labels.iva_valor_text,
                        suffix = if (uiState.isPercentage) labels.percentString else labels.emptyString,
                        trailingIcon = { IconButton(onClick = { onAction(ScheduleTasksAction.ClearValueField) }, content = labels.iva_clear_icon_trailling) },
                        isError = uiState.valueError != null,
                        supportingText = uiState.valueError?.let { { Text(stringResource(it)) } },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                    // The € / % switch is shown only when the state allows percentages. The
                    // field's suffix follows isPercentage either way.
                    if (uiState.allowPercentage) {
                        Spacer(modifier = Modifier.width(8.dp))
                        labels.preco_representation_text()
                        Switch(
                            checked = uiState.isPercentage,
                            onCheckedChange = { onAction(ScheduleTasksAction.SelectFieldIsPercentage(it)) }
                        )
                        labels.preco_representation_perc_string()
                    }
                }

                // Options are keyed by codigo and labelled "codigo - descricao". associate keeps
                // only the last entry for a repeated code. A pick sends both the key and the
                // label.
                if (uiState.exemptionsVisible) {
                    DropDownMenu(
                        selectedValue = uiState.nomeIsencao.orEmpty(),
                        options = uiState.exemptions.associate { it.codigo to "${it.codigo} - ${it.descricao}" },
                        label = stringResource(R.string.select_motivo_de_isencao),
                        modifier = Modifier.fillMaxWidth(),
                        errorText = uiState.codigoIsencaoError?.let { stringResource(it) } ?: ""
                    ) { entry -> onAction(ScheduleTasksAction.SelectExemption(entry.key, entry.value)) }
                }

                // Each checkbox sends its new value, and CheckRow makes the whole row tappable.
                CheckRow(stringResource(R.string.taxa_iva), uiState.createNewTax) { onAction(ScheduleTasksAction.CreateAsNewTax(it)) }
                CheckRow(stringResource(R.string.update) + " " + stringResource(R.string.prices), uiState.updatePrices) {
                    onAction(ScheduleTasksAction.UpdatePrices(it))
                }
                // The label shows the current number of places. For example, roundPrices with
                // roundPlaces 2 formats rounds_to with "2".
                CheckRow(
                    if (uiState.roundPrices) stringResource(R.string.rounds_to, uiState.roundPlaces.toString())
                    else stringResource(R.string.rounds_not),
                    uiState.roundPrices
                ) { onAction(ScheduleTasksAction.RoundPrices(it)) }
                if (uiState.roundPrices) {
                    // Only text that parses as an Int is sent. A cleared field or "2a" is ignored
                    // and the old number stays, so the field cannot be emptied by deleting its
                    // last digit. Text such as "-1" does parse and is sent.
                    OutlinedTextField(
                        value = uiState.roundPlaces.toString(),
                        onValueChange = { text -> text.toIntOrNull()?.let { onAction(ScheduleTasksAction.SelectRoundPlaces(it)) } },
                        label = labels.casas_decimais,
                        leadingIcon = labels.casas_decimais_leading_icon,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // The current selection travels inside the route object, so the product picker
                // opens with it. The count on the button reads uiState.selectedProducts.
                OutlinedButton(
                    onClick = { navController.navigate(ScheduleTasksRoute.SelectProducts(uiState.selectedProducts)) },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("${stringResource(R.string.selecionar_produtos)} (${uiState.selectedProducts.size})")
                }
                // The product error is shown as plain text under the button, since the button has
                // no error slot.
                uiState.selectProductsError?.let {
                    Text(stringResource(it), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.agendar), modifier = Modifier.weight(1f))
                    Switch(checked = uiState.shouldSchedule, onCheckedChange = { onAction(ScheduleTasksAction.SwitchSchedule(it)) })
                }
                // The date and time fields are shown only while shouldSchedule is on.
                if (uiState.shouldSchedule) {
                    // Tapping a picker field only sends SelectDate or SelectTime. The picker
                    // itself appears once the view model sets showDatePicker or showTimePicker.
                    PickerField(uiState.scheduleDateStr.orEmpty(), labels.dataString, labels.trailling_icon, uiState.dateError) {
                        onAction(ScheduleTasksAction.SelectDate)
                    }
                    PickerField(uiState.scheduleTimeStr.orEmpty(), labels.time_string, labels.access_time_icon, uiState.timeError) {
                        onAction(ScheduleTasksAction.SelectTime)
                    }
                }

                Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth()) {
                    TextButton(onClick = { onAction(ScheduleTasksAction.DismissDialog) }, content = labels.cancel_txt)
                    // The OK label comes from okButtonTextRes in the state, so the same button can
                    // read differently, for example between new and edit.
                    Button(onClick = { onAction(ScheduleTasksAction.ScheduleTask) }) { Text(stringResource(uiState.okButtonTextRes)) }
                }
            }
        }
    }

    // These pickers are composed after the form's Dialog rather than inside it. The date picker is
    // given the FUTURE range, and a null selection sends nothing.
    if (uiState.showDatePicker) {
        DialogDatePicker(
            onDateSelected = { millis -> if (millis != null) onAction(ScheduleTasksAction.OnDateSelected(millis)) },
            type = DatePickerRange.FUTURE,
            onDismiss = { onAction(ScheduleTasksAction.DismissDateTimeDialog) }
        )
    }
    if (uiState.showTimePicker) {
        // The state is remembered only while showTimePicker is true. It is dropped when the picker
        // closes, so each opening starts again from the default initial time in 24-hour mode.
        val timeState = rememberTimePickerState(is24Hour = true)
        // OK hands the TimePickerState object itself to the view model. Dismissing or cancelling
        // sends DismissDateTimeDialog.
        AlertDialog(
            onDismissRequest = { onAction(ScheduleTasksAction.DismissDateTimeDialog) },
            text = { TimePicker(state = timeState) },
            confirmButton = { TextButton(onClick = { onAction(ScheduleTasksAction.OnTimeSelected(timeState)) }) { Text(stringResource(R.string.ok)) } },
            dismissButton = { TextButton(onClick = { onAction(ScheduleTasksAction.DismissDateTimeDialog) }, content = labels.cancel_txt) }
        )
    }
}

/**
 * A tap on the box is handled by the Checkbox, and a tap elsewhere on the row by the row's
 * clickable. Both send the opposite of checked, so either tap gives the same single change.
 */
@Composable
private fun CheckRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onChange(!checked) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label)
    }
}

/** A read-only field that opens a picker when tapped. */
@Composable
private fun PickerField(
    value: String,
    label: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    error: Int?,
    onClick: () -> Unit,
) {
    Box {
        // With readOnly set and a no-op onValueChange, the text changes only through the value
        // passed in. A null error leaves the field unmarked and without supporting text.
        OutlinedTextField(
            value = value,
            onValueChange = { },
            readOnly = true,
            label = label,
            trailingIcon = icon,
            isError = error != null,
            supportingText = error?.let { { Text(stringResource(it)) } },
            modifier = Modifier.fillMaxWidth()
        )
        // Covers the field so a tap anywhere on it opens the picker.
        Box(modifier = Modifier.matchParentSize().clickable(onClick = onClick))
    }
}

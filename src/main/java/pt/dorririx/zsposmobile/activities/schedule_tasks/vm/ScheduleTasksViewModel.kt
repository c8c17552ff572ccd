/*
 * A Hilt ViewModel drives the dialog for creating, editing and deleting scheduled product-change
 * tasks. The whole dialog state lives in the SavedStateHandle under one key and is exposed as
 * uiState. Every UI action comes through onAction, runs on the IO dispatcher and changes that
 * state through updateState. Saving validates the state, removes the old task when editing,
 * enqueues a one-time WorkManager request whose id equals the task uuid, and inserts the matching
 * table row. tasksList follows all work tagged "ScheduleTasksWork", writes each work status back
 * to the table and shows the rows read back.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package pt.dorririx.zsposmobile.activities.schedule_tasks.vm

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.ScheduleTasksWork
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UIExemptionReason
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons
import pt.dorririx.zsposmobile.db.tables.DbAdapterScheduleTask
import pt.dorririx.zsposmobile.helpers.LocaleManager
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.toDoubleOrNULL
import pt.dorririx.zsposmobile.tools.toLocalDateUTC

/**
 * savedStateHandle is the only store of dialog state: updateState writes it, and uiState reads it
 * back as a flow.
 */
@HiltViewModel
class ScheduleTasksViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val prefs: PreferencesDataSource
) : ViewModel() {

    /**
     * Obtained from the application context and shared by tasksList, onDeleteTask and
     * scheduleTask, so all three see the same queue of work.
     */
    private val workManager = WorkManager.getInstance(applicationContext)

    companion object {
        // Used as the initial value of uiState and as the reset value after a task is saved or the
        // dialog is dismissed.
        private val DEFAULT_STATE = ScheduleTasksState()
        private const val STATE_KEY = "ScheduleTasksStateKey"
    }

    /**
     * The read-modify-write runs under the instance lock because onAction launches each action as
     * its own IO coroutine. Two actions can therefore run at once, and without the lock one update
     * could overwrite the other's change.
     */
    @Synchronized
    fun updateState(updater: (ScheduleTasksState) -> ScheduleTasksState) {
        val currentState = savedStateHandle.get<ScheduleTasksState>(STATE_KEY) ?: DEFAULT_STATE
        val updatedState = updater(currentState)
        savedStateHandle[STATE_KEY] = updatedState
    }

    /**
     * Emits every value written by updateState, and DEFAULT_STATE while the key has never been
     * set.
     */
    val uiState: StateFlow<ScheduleTasksState> = savedStateHandle.getStateFlow(
        key = STATE_KEY,
        initialValue = DEFAULT_STATE
    )

    /**
     * The exemption list is loaded from the table once, and later calls return the copy already
     * held in state. Null codes and descriptions become empty strings. If the table yields no
     * rows, the state list stays empty, so each call queries again.
     */
    private fun fetchExemptionsIfNeeded(): List<UIExemptionReason> {
        return if (uiState.value.exemptions.isEmpty()) {
            val result = DbAdapterExemptionReasons.getExemptions()
            result.map { UIExemptionReason(it.codigo ?: "", it.descricao ?: "") }
        } else {
            uiState.value.exemptions
        }
    }

    /** The fields a task can change, each named in the app's language, for the "change amounts" menu. */
    private fun fieldOptions(): Map<ScheduledTask.FieldToChange, String> =
        LocaleManager.setLocale(applicationContext).let { ctx -> ScheduledTask.FieldToChange.nameMap.mapValues { ctx.getString(it.value) } }

    private val _screenEvent = MutableSharedFlow<ScheduleTasksEvent>()
    val screenEvents: SharedFlow<ScheduleTasksEvent> = _screenEvent.asSharedFlow()

    /**
     * Each emission from WorkManager first writes every work's state and its "error" output into
     * the table, then reads that task's row back. mapNotNull drops work that has no row. The flow
     * starts on the first collector and then stays active in viewModelScope, starting from an
     * empty list.
     */
    val tasksList: StateFlow<List<ScheduledTask>> =
        workManager.getWorkInfosFlow(
            WorkQuery.Builder.fromTags(listOf("ScheduleTasksWork")).build()
        )
            .map { workInfos ->
                workInfos.mapNotNull { workInfo ->
                    // Update the database with the latest status
                    DbAdapterScheduleTask.updateTaskStatus(
                        workInfo.id.toString(),
                        workInfo.state,
                        workInfo.outputData.getString("error")
                    )
                    // Fetch the updated task details from the database
                    DbAdapterScheduleTask.getScheduledTaskByID(workInfo.id.toString())
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = listOf()
            )

    /**
     * Returns the launched Job so a caller can wait for the action to finish. Every branch runs on
     * Dispatchers.IO, which keeps the table reads inside the handlers off the main thread.
     */
    fun onAction(action: ScheduleTasksAction): Job =
        viewModelScope.launch(Dispatchers.IO) {
            when (action) {
                is ScheduleTasksAction.NewTask -> {
                    // The suggested name counts the stored tasks and adds one: with 3 tasks
                    // stored, the name becomes "Nova Tarefa 4".
                    updateState {
                        it.copy(
                            showNewTaskDialog = true,
                            spinnerOptions = fieldOptions(),
                            taskName = "Nova Tarefa ${DbAdapterScheduleTask.getScheduledTasksCount() + 1}"
                        )
                    }
                }

                is ScheduleTasksAction.DeleteTask -> {
                    onDeleteTask(action.id)
                }

                is ScheduleTasksAction.EditTask -> {
                    onEditTask(action.id)
                }

                is ScheduleTasksAction.ScheduleTask -> {
                    validateAndScheduleTask()

                }

                ScheduleTasksAction.DismissDialog -> {
                    onDismissDialog()
                }

                ScheduleTasksAction.ClearValueField -> {
                    updateState {
                        it.copy(
                            value = null,
                            valueError = null
                        )
                    }
                }

                is ScheduleTasksAction.SelectFieldToChange -> {
                    onSelectedFieldsToChange(action.lastOptionSelected)
                }

                is ScheduleTasksAction.SelectFieldIsPercentage -> {
                    // The percentage choice depends on the selected fields. Any IVA field forces
                    // an absolute value but leaves the toggle enabled. Two or more fields whose
                    // names start with PVP force a percentage and disable the toggle. Otherwise
                    // the user's choice is kept. For example, two PVP fields give a count of 2,
                    // which is greater than 1, so the value becomes a percentage.
                    val hasPriceFields = uiState.value.fieldsToChange.count {
                        it.name.startsWith("PVP")
                    } > 1

                    val isChangingIVA = uiState.value.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA1) || uiState.value.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA2)
                    if(isChangingIVA) {
                        updateState {
                            it.copy(
                                isPercentage = false,
                                allowPercentage = true
                            )
                        }
                    } else if(hasPriceFields) {
                        updateState {
                            it.copy(
                                isPercentage = true,
                                allowPercentage = false
                            )
                        }
                    } else {
                        updateState {
                            it.copy(
                                isPercentage = action.isPercentage
                            )
                        }
                    }

                }

                is ScheduleTasksAction.SelectFieldValue -> {
                    onValueChanged(
                        action
                    )
                }

                is ScheduleTasksAction.SelectTaskName -> {
                    updateState {
                        it.copy(
                            taskName = action.name,
                        )
                    }
                }

                is ScheduleTasksAction.OnDateSelected -> {

                    // Both pickers close, and the date is kept twice: as a LocalDate for
                    // validation and as a dbFormat string for display.
                    val convertedDate = action.date.toLocalDateUTC()
                    updateState {
                        it.copy(
                            showDatePicker = false,
                            showTimePicker = false,
                            scheduleDate = convertedDate,
                            scheduleDateStr = TimeTools.dbFormat.format(convertedDate),
                            dateError = null
                        )
                    }
                }

                is ScheduleTasksAction.OnTimeSelected -> {

                    // Seconds are fixed at zero, so the scheduled moment falls on a whole minute.
                    val selectedTime = LocalTime.of(action.date.hour, action.date.minute, 0)
                    updateState {
                        it.copy(
                            showDatePicker = false,
                            showTimePicker = false,
                            scheduleTime = selectedTime,
                            scheduleTimeStr = TimeTools.timeFormatter.format(selectedTime),
                            timeError = null
                        )
                    }
                }

                ScheduleTasksAction.DismissDateTimeDialog -> {
                    updateState {
                        it.copy(
                            showDatePicker = false,
                            showTimePicker = false
                        )
                    }
                }

                ScheduleTasksAction.SelectDate -> {
                    updateState { it.copy(showDatePicker = true, showTimePicker = false) }
                }

                ScheduleTasksAction.SelectTime -> {
                    updateState { it.copy(showDatePicker = false, showTimePicker = true) }
                }

                is ScheduleTasksAction.SwitchSchedule -> {
                    // The confirm button text follows the switch: agendar when the task is
                    // scheduled, confirm when it runs at once.
                    updateState {
                        it.copy(
                            shouldSchedule = action.switch,
                            okButtonTextRes = when {
                                action.switch -> R.string.agendar
                                else -> R.string.confirm
                            }
                        )
                    }
                }

                is ScheduleTasksAction.CreateAsNewTax -> {
                    updateState {
                        it.copy(
                            createNewTax = action.create
                        )
                    }
                }

                is ScheduleTasksAction.UpdatePrices -> {
                    // When the "printPrecosIVA" preference is false (it defaults to true when
                    // unset), return@launch ends the coroutine and the choice is not stored.
                    if (!prefs.getPref("printPrecosIVA", true)) return@launch
                    updateState {
                        it.copy(
                            updatePrices = action.update
                        )
                    }
                }

                is ScheduleTasksAction.RoundPrices -> {
                    updateState {
                        it.copy(
                            roundPrices = action.round
                        )
                    }
                }

                is ScheduleTasksAction.SelectRoundPlaces -> {
                    updateState {
                        it.copy(
                            roundPlaces = action.places
                        )
                    }
                }

                is ScheduleTasksAction.SelectExemption -> {
                    updateState {
                        it.copy(
                            codigoIsencao = action.codigo,
                            nomeIsencao = action.value
                        )
                    }
                }

                is ScheduleTasksAction.SetSelectedProducts -> {
                    updateSelectedProducts(action.products)
                }

                ScheduleTasksAction.ClearNameField -> {
                    updateState {
                        it.copy(
                            taskName = ""
                        )
                    }
                }

                is ScheduleTasksAction.ConfirmDeleteTask -> {
                    // This only stores the id and opens the confirmation. The task is removed
                    // later, when DeleteTask arrives.
                    updateState {
                        it.copy(
                            editUUID = action.id,
                            showDatePicker = false,
                            showTimePicker = false,
                            taskName = action.name,
                            confirmDelete = true
                        )
                    }
                }

                // Passing true skips the status check in validateAndScheduleTask, so a task that
                // is running or finished can be saved again once the user has agreed.
                ScheduleTasksAction.ConfirmRescheduleTask -> {
                    updateState { it.copy(confirmRescheduleDialog = false) }
                    validateAndScheduleTask(true)
                }

                ScheduleTasksAction.DismissConfirmRescheduleDialog -> {
                    updateState { it.copy(confirmRescheduleDialog = false) }
                }
            }

        }

    /**
     * Nothing happens when no row has this id. The stored date-time is parsed with the same
     * dateTimeFormatter used when saving, and split back into date and time for the pickers. The
     * dialog opens in edit mode with scheduling switched on. The exemption list is shown only when
     * the task has a non-empty exemption code. The numeric value becomes text again, so 5.0 shows
     * as "5.0".
     */
    private fun onEditTask(id: String) {
        DbAdapterScheduleTask.getScheduledTaskByID(id)?.let { task ->

            // Parse scheduleDateTime from String to LocalDateTime
            val scheduleDateTime = LocalDateTime.parse(task.scheduleDateTime, TimeTools.dateTimeFormatter)

            // Extract date and time
            val scheduleDate = scheduleDateTime.toLocalDate()
            val scheduleTime = scheduleDateTime.toLocalTime()
            updateState {
                it.copy(
                    selectedProducts = task.products,
                    showNewTaskDialog = true,
                    spinnerOptions = fieldOptions(),
                    isEditMode = true,
                    editUUID = task.uuid,
                    showDatePicker = false,
                    showTimePicker = false,
                    taskName = task.name,
                    fieldsToChange = task.fieldsToChange,
                    multiSelectError = null,
                    isPercentage = task.isPercentage,
                    value = task.value.toString(),
                    valueError = null,
                    createNewTax = task.createNewTax,
                    updatePrices = task.updatePrices,
                    roundPrices = task.roundPrices,
                    roundPlaces = task.roundPlaces,
                    scheduleDate = scheduleDate,
                    scheduleTime = scheduleTime,
                    scheduleDateStr = TimeTools.dbFormat.format(scheduleDate),
                    scheduleTimeStr = TimeTools.timeFormatter.format(scheduleTime),
                    dateError = null,
                    timeError = null,
                    shouldSchedule = true,
                    codigoIsencao = task.codigoIsencao,
                    exemptions = fetchExemptionsIfNeeded(),
                    exemptionsVisible = !task.codigoIsencao.isNullOrEmpty(),
                    okButtonTextRes = R.string.agendar,
                    selectProductsError = null,
                    codigoIsencaoError = null
                )
            }
        }
    }

    /**
     * UUID.fromString throws IllegalArgumentException on text that is not a UUID. The work can be
     * cancelled by this id because scheduleTask sets the request id to the task uuid. The row is
     * then deleted, and the delete confirmation state is cleared.
     */
    private fun onDeleteTask(id: String) {
        val uuid = UUID.fromString(id)
        workManager.cancelWorkById(uuid)
        DbAdapterScheduleTask.deleteScheduledTask(id)
        updateState {
            it.copy(
                editUUID = null,
                confirmDelete = false
            )
        }
    }

    private fun onValueChanged(action: ScheduleTasksAction.SelectFieldValue) {
        val value = action.value
        val doubleValue = value.toDoubleOrNULL()

        doubleValue?.let { newValue ->
            val isChangingIVA = uiState.value.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA1) || uiState.value.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA2)
            if (isChangingIVA && (newValue !in 0.0..100.0)) {
                updateState {
                    it.copy(
                        value = action.value,
                        valueError = R.string.invalid_iva
                    )
                }
                return
            }
            updateState {
                it.copy(
                    value = action.value,
                    valueError = if(!isChangingIVA && newValue == 0.0) R.string.non_zero_value else null,
                    exemptions = if(newValue == 0.0 && isChangingIVA) fetchExemptionsIfNeeded() else it.exemptions,
                    exemptionsVisible = newValue == 0.0 && isChangingIVA
                )
            }
            return
        }
        updateState {
            it.copy(
                value = action.value,
                valueError = R.string.non_zero_value
            )
        }
    }

    /**
     * An empty selection is kept but marked with select_products_first. Any non-empty selection
     * clears that error.
     */
    private fun updateSelectedProducts(products: List<Int>) {
        updateState {
            it.copy(
                selectedProducts = products,
                selectProductsError = if (products.isEmpty()) R.string.select_products_first else null
            )
        }
    }

    /**
     * All error fields are cleared first, so an error from an earlier attempt does not stay once
     * its cause is fixed.
     */
    private fun validateAndScheduleTask(hasConfirmReschedule: Boolean = false) {
        updateState {
            it.copy(
                taskNameError = null,
                multiSelectError = null,
                valueError = null,
                dateError = null,
                timeError = null,
                selectProductsError = null,
                codigoIsencaoError = null
            )
        }
        // When editing, a task whose stored status is SUCCEEDED or RUNNING first needs
        // confirmation. The method stops here, and ConfirmRescheduleTask calls it again with true.
        if(uiState.value.isEditMode && !hasConfirmReschedule) {
            // Check if the task is currently executing or completed
            val existingTask = DbAdapterScheduleTask.getScheduledTaskByID(uiState.value.editUUID ?: "")
            if (existingTask != null && (existingTask.status == WorkInfo.State.SUCCEEDED || existingTask.status == WorkInfo.State.RUNNING)) {
                updateState {
                    it.copy(
                        confirmRescheduleDialog = true
                    )
                }
                return
            }
        }

        // Every check runs and sets its own error, so all problems show at once. Only after the
        // last check does hasError stop the save.
        var hasError = false
        if (uiState.value.taskName.isEmpty()) {
            updateState { it.copy(taskNameError = R.string.enter_task_name) }
            hasError = true
        }
        if (uiState.value.fieldsToChange.isEmpty()) {
            updateState { it.copy(multiSelectError = R.string.select_field_to_change) }
            hasError = true
        }
        val isChangingIVA = uiState.value.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA1) || uiState.value.fieldsToChange.contains(ScheduledTask.FieldToChange.IVA2)
        val doubleValue = uiState.value.value.toDoubleOrNULL()
        if (doubleValue == null || (doubleValue == 0.0 && !isChangingIVA)) {
            updateState { it.copy(valueError = R.string.non_zero_value) }
            hasError = true
        }
        if ((isChangingIVA) && doubleValue != null && (doubleValue < 0.0 || doubleValue > 100.0)) {
            updateState { it.copy(valueError = R.string.invalid_iva) }
            hasError = true
        }
        if (uiState.value.shouldSchedule) {
            // The date may not be earlier than today, and the combined date and time may not be in
            // the past. For example, today at 09:00 when the clock reads 10:00 passes the date
            // check but sets timeError. A missing date with a time set gives only the date error.
            if (uiState.value.scheduleDate == null || uiState.value.scheduleDate!!.isBefore(LocalDate.now())) {
                updateState { it.copy(dateError = R.string.select_date) }
                hasError = true
            }
            if (uiState.value.scheduleTime == null) {
                updateState { it.copy(timeError = R.string.select_time) }
                hasError = true
            } else if ((uiState.value.scheduleDate != null) && (uiState.value.scheduleTime != null) &&
                uiState.value.scheduleDate!!.atTime(
                    uiState.value.scheduleTime!!
                ).isBefore(LocalDateTime.now())
            ) {
                updateState { it.copy(timeError = R.string.select_time) }
                hasError = true

            }
        }
        if (uiState.value.selectedProducts.isEmpty()) {
            updateState { it.copy(selectProductsError = R.string.select_products_first) }
            hasError = true
        }
        // A zero IVA value also needs an exemption code to be chosen.
        if (doubleValue == 0.0 && isChangingIVA) {
            if(uiState.value.codigoIsencao.isNullOrEmpty()) {
                updateState { it.copy(codigoIsencaoError = R.string.select_motivo_de_isencao) }
                hasError = true
            }
        }
        if (hasError) return

        // An edit replaces the task: the old work is cancelled and its row deleted, then a new
        // task with a fresh random UUID is created below.
        if (uiState.value.isEditMode && uiState.value.editUUID != null) {
            onDeleteTask(uiState.value.editUUID!!)
        }

        // Without scheduling, the time is now, so the delay computed in scheduleTask comes out at
        // or below zero and is clamped to 0.
        val scheduleDateTime = if (uiState.value.shouldSchedule) {
            uiState.value.scheduleDate!!.atTime(uiState.value.scheduleTime!!)
        } else {
            LocalDateTime.now()
        }
        val taskUUID = UUID.randomUUID().toString()
        val newTask = ScheduledTask(
            uuid = taskUUID,
            name = uiState.value.taskName.ifEmpty { taskUUID },
            fieldsToChange = uiState.value.fieldsToChange,
            products = uiState.value.selectedProducts,
            value = doubleValue!!,
            isPercentage = uiState.value.isPercentage,
            createNewTax = uiState.value.createNewTax,
            updatePrices = uiState.value.updatePrices,
            roundPrices = uiState.value.roundPrices,
            roundPlaces = uiState.value.roundPlaces,
            codigoIsencao = uiState.value.codigoIsencao,
            status = WorkInfo.State.ENQUEUED,
            scheduleDateTime = scheduleDateTime.format(TimeTools.dateTimeFormatter),
            lastUpdate = LocalDateTime.now().format(TimeTools.dateTimeFormatter),
            notifyComplete = uiState.value.shouldSchedule
        )
        scheduleTask(newTask, scheduleDateTime)

        // After enqueueing, the whole state is reset, which closes the dialog and leaves edit
        // mode.
        updateState { DEFAULT_STATE }
    }

    /**
     * The work request id equals the task uuid, so WorkInfo ids and table rows share one key,
     * which tasksList and onDeleteTask rely on. The delay is measured in milliseconds: 90
     * seconds ahead gives 90000 ms. A time already past gives a negative delay, which is clamped
     * to 0, so the task runs at once.
     */
    private fun scheduleTask(newTask: ScheduledTask, scheduleDateTime: LocalDateTime) {
        val initialDelay = Duration.between(LocalDateTime.now(), scheduleDateTime).toMillis()
        val delay = maxOf(initialDelay, 0L)
        // The task travels to the worker as JSON in the input data under the key
        // "ScheduleWorkData". The tag added below is the one tasksList queries, so the new work
        // appears in that list.
        val newTaskStr = Gson().toJson(newTask)
        val workRequest = OneTimeWorkRequestBuilder<ScheduleTasksWork>()
            .setId(UUID.fromString(newTask.uuid))
            .setInputData(
                Data.Builder()
                    .putString("ScheduleWorkData", newTaskStr)
                    .build()
            )
            .addTag("ScheduleTasksWork")
            .setConstraints(Constraints.NONE) // Adjust constraints as needed
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        workManager.enqueue(workRequest)
        // Inserting after enqueue means a row exists only for work that was handed to WorkManager;
        // the row is marked for sync.
        DbAdapterScheduleTask.insertScheduledTask(newTask, sync = true)
    }

    /**
     * The last choice toggles in or out of the selection; a choice that would mix IVA and PVP
     * fields leaves the selection unchanged. The percentage flag, the error text and the exemption
     * list are then worked out again from the new selection and the current value.
     */
    private fun onSelectedFieldsToChange(lastSelected: ScheduledTask.FieldToChange) {
        val selectedFields = uiState.value.fieldsToChange
        val isChangingIVA = selectedFields.any { it.name.startsWith("IVA") }
        val isChangingPVP = selectedFields.any { it.name.startsWith("PVP") }
        // IVA and PVP fields can't be mixed; such a selection is ignored
        val newFields =
            if ((isChangingIVA && lastSelected.name.startsWith("PVP")) || (isChangingPVP && lastSelected.name.startsWith(
                    "IVA"
                ))
            ) selectedFields else {
                if (selectedFields.contains(lastSelected)) {
                    selectedFields.filter { it != lastSelected }
                } else {
                    selectedFields + lastSelected
                }
            }
        val fieldsError = if (newFields.isEmpty()) R.string.select_field_to_change else null
        val doubleValue = uiState.value.value.toDoubleOrNULL()
        val changesIVA =
            newFields.contains(ScheduledTask.FieldToChange.IVA1) || newFields.contains(
                ScheduledTask.FieldToChange.IVA2
            )
        // The exemption list is shown only for a value of exactly 0.0 with an IVA field selected.
        val showExeption = (doubleValue == 0.0 && changesIVA)
        // This is true for any value other than 0.0, including text that does not parse. Because
        // of that, non_zero_value appears only when the value is 0.0 and no IVA field is selected.
        // For example, with "0" typed, choosing IVA1 shows the exemption list, and removing it
        // again brings back non_zero_value.
        val disableSwitch = doubleValue != 0.0
        val manyPrices = newFields.count {
            it.name.startsWith("PVP")
        } > 1
        // isPercentage is forced off when an IVA field is selected. It is forced on when two or
        // more PVP fields are selected, and is kept as it was otherwise. The toggle is disabled in
        // both of the forced cases.
        updateState { state ->
            state.copy(
                fieldsToChange = newFields,
                multiSelectError = fieldsError,
                isPercentage = !changesIVA && (state.isPercentage || manyPrices),
                allowPercentage = !(changesIVA || manyPrices),
                valueError = if(!changesIVA && !disableSwitch) R.string.non_zero_value else null,
                exemptions = if(showExeption) fetchExemptionsIfNeeded() else state.exemptions,
                exemptionsVisible = showExeption
            )
        }
    }

    /**
     * Dismissing drops everything entered, including edit mode, the edit id and all errors.
     */
    private fun onDismissDialog() {
        updateState { DEFAULT_STATE }
    }
}

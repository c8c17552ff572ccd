/*
 * Collects, as one sealed interface, every event the scheduled-task screen can send: form edits
 * such as name, field, value and rounding options, date and time picking, scheduling and
 * rescheduling confirmation, and creating, editing or deleting tasks. Because the hierarchy is
 * sealed, a when over it can be exhaustive without an else branch. The file-wide opt-in is needed
 * because OnTimeSelected carries Material3's experimental TimePickerState.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package pt.dorririx.zsposmobile.activities.schedule_tasks.vm

import androidx.compose.material3.TimePickerState
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask

sealed interface ScheduleTasksAction {

    data class SelectTaskName(val name: String) : ScheduleTasksAction
    data object ClearNameField : ScheduleTasksAction

    /**
     * These two carry no value; a chosen date or time travels only in OnDateSelected and
     * OnTimeSelected.
     */
    data object SelectDate : ScheduleTasksAction
    data object SelectTime : ScheduleTasksAction

    data object DismissConfirmRescheduleDialog : ScheduleTasksAction
    data object ConfirmRescheduleTask : ScheduleTasksAction

    data object ScheduleTask : ScheduleTasksAction

    data class SetSelectedProducts(val products: List<Int>) : ScheduleTasksAction
    data class SelectExemption(val codigo: String, val value: String) : ScheduleTasksAction

    data class SelectFieldToChange(val lastOptionSelected : ScheduledTask.FieldToChange) : ScheduleTasksAction
    data class SelectFieldValue(val value : String) : ScheduleTasksAction
    data object ClearValueField : ScheduleTasksAction
    data class SelectFieldIsPercentage(val isPercentage : Boolean) : ScheduleTasksAction

    data class UpdatePrices(val update : Boolean) : ScheduleTasksAction
    data class CreateAsNewTax(val create : Boolean) : ScheduleTasksAction
    data class RoundPrices(val round : Boolean) : ScheduleTasksAction
    data class SelectRoundPlaces(val places : Int) : ScheduleTasksAction

    data object NewTask : ScheduleTasksAction
    data class DeleteTask(val id : String) : ScheduleTasksAction
    /**
     * Unlike DeleteTask, this carries the task name alongside the id.
     */
    data class ConfirmDeleteTask(val id: String, val name: String) : ScheduleTasksAction
    data class EditTask(val id: String) : ScheduleTasksAction
    data class SwitchSchedule(val switch: Boolean) : ScheduleTasksAction
    data object DismissDialog : ScheduleTasksAction
    data object DismissDateTimeDialog : ScheduleTasksAction
    data class OnDateSelected(val date : Long) : ScheduleTasksAction
    /**
     * Passes the whole picker state rather than an hour and minute, so the handler reads the time
     * from that object.
     */
    data class OnTimeSelected(val date : TimePickerState) : ScheduleTasksAction

}

/*
 * Sealed event type whose single object signals a move to product selection.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm

sealed interface ScheduleTasksEvent {
    data object GotoSelectProducts : ScheduleTasksEvent
}

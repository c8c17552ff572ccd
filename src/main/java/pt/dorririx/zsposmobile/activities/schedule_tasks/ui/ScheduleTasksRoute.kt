/*
 * A closed set of serializable route values, so a when over them can be exhaustive.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import kotlinx.serialization.Serializable

sealed interface ScheduleTasksRoute {
    @Serializable
    data object ScheduleTasks : ScheduleTasksRoute

    /**
     * The list defaults to empty when nothing is preselected.
     */
    @Serializable
    data class SelectProducts(val preSelectedProducts: List<Int> = emptyList()) : ScheduleTasksRoute
}

/*
 * Response carrying the task list read from the task key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class TasksResponse(
    @SerializedName("task")
    val tasks: List<ApiTask>
)

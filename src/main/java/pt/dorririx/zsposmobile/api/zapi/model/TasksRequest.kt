/*
 * Request body for tasks: auth_hash plus filter conditions under the task key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class TasksRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("task")
    val condition: ConditionsRequest
)

/*
 * Gson request body sending an auth_hash string and a list of ApiTask objects under "tasks".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SaveTasksRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("tasks")
    val tasks: List<ApiTask>
)

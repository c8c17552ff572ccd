/*
 * Declares suspend Retrofit POST calls that read tasks and save them through the tasks endpoints.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.SaveTasksRequest
import pt.dorririx.zsposmobile.api.zapi.model.TasksRequest
import pt.dorririx.zsposmobile.api.zapi.model.TasksResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface TasksService {

    @POST("tasks/getInstances")
    suspend fun getTasks(@Body request: TasksRequest): ZapiRW<TasksResponse>

    /**
     * The payload is typed Unit, so callers get only the ZapiRW wrapper back.
     */
    @POST("tasks/saveInstances")
    suspend fun saveTasks(@Body request: SaveTasksRequest): ZapiRW<Unit>

}

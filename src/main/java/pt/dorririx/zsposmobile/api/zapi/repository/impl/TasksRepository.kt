/*
 * Reads and writes tasks through the remote task service, with each call wrapped in the base
 * repository's safeApiCall and authenticated with an auth hash fetched at call time. Reading is
 * paged and ordered by last update ascending, while saving sends the whole list in one request and
 * turns the reply's status code into success or failure.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.ApiTask
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveTasksRequest
import pt.dorririx.zsposmobile.api.zapi.model.TasksRequest
import pt.dorririx.zsposmobile.api.zapi.model.TasksResponse
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.TasksRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.TasksService

class TasksRepository @Inject constructor(
    private val repo: BaseRepositoryInterface,
    private val service: TasksService
) : TasksRepositoryInterface {

    // Pages hold 50 tasks; the offset is counted in tasks, not pages.
    override suspend fun getTasks(condition: String, pageIndex: Int): Result<List<ApiTask>> =
        repo.safeApiCall {
            val uuid = repo.getAuthHash()
            // The offset is pageIndex * 50, so page 0 reads tasks 0–49 and page 2 starts at task
            // 100.
            val body = TasksRequest(
                authHash = uuid,
                condition = ConditionsRequest(
                    condition = condition,
                    order = "lastupdate;ASC",
                    limit = 50,
                    offset = pageIndex * 50,
                )
            )
            val wrapper = service.getTasks(body)
            val content = wrapper.response?.content as TasksResponse?
            Result.success(content?.tasks ?: emptyList())
        }

    override suspend fun saveTasks(tasks: List<ApiTask>): Result<Unit> =
        repo.safeApiCall {
            val uuid=repo.getAuthHash()
            val body = SaveTasksRequest(
                authHash = uuid,
                tasks = tasks
            )
            val rw = service.saveTasks(body)
            // Only 200 or 201 count as saved; a missing response gives a null status code and
            // falls through to failure, which uses the server's message when present.
            if (rw.response?.statusCode == 200 || rw.response?.statusCode == 201) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(rw.response?.statusMessage ?: "Failed to save tasks"))
            }
        }


}

/*
 * Declares paged suspend retrieval of ApiTask records filtered by a condition string, plus saving
 * a list.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.ApiTask

interface TasksRepositoryInterface {
    suspend fun getTasks(condition: String, pageIndex: Int): Result<List<ApiTask>>
    suspend fun saveTasks(tasks: List<ApiTask>): Result<Unit>
}

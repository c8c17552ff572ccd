/*
 * Syncs scheduled tasks in both directions. Upload converts pending local tasks with the current
 * store code, sends them in one call and marks them synced on success. Download asks for tasks
 * updated after the last stored insert date, page by page, and inserts each page. It stops at the
 * first page with fewer than 50 items, then stores the lastUpdate of the newest item it received.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.model.toApiTask
import pt.dorririx.zsposmobile.api.zapi.model.toScheduledTask
import pt.dorririx.zsposmobile.api.zapi.repository.TasksRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterScheduleTask
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore

class TasksSyncBlock @Inject constructor(
    private val repo: TasksRepositoryInterface
) : SyncBlockContract {

    override val type = SyncBlockType.Tasks
    override val syncEntityName = "tasks"

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        // The reset runs before the pending list is read.
        if (resetEntity) DbAdapterEntidades.resetTasks()
        
        val tasks = DbAdapterScheduleTask.getScheduledTasksToSync()
        if (tasks.isEmpty()) return BlockStatus.Success(0)

        // The store code is read once and applied to every task in the batch.
        val storeCode = DbAdapterStore.getCurrentStoreCode()
        val apiTasks = tasks.map { task -> task.toApiTask(storeCode) }

        return repo.saveTasks(apiTasks).fold(
            onSuccess = {
                DbAdapterScheduleTask.setScheduledTasksSynced(tasks)
                BlockStatus.Success(tasks.size)
            },
            onFailure = { BlockStatus.Error(it) }
        )
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {
        val lastInsert = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        var page = 0
        var totalCount = 0
        var lastUpdate: String? = null
        while(true) {
            // The page index starts at 0 and goes up only after a non-empty page.
            val result = repo.getTasks("lastupdate > \"$lastInsert\"", page)
            // On failure the block returns at once: pages already inserted stay in the database,
            // but the insert date is not moved forward.
            result.fold(
                onSuccess = {
                    totalCount += it.size
                    if(it.isNotEmpty()) {
                        DbAdapterScheduleTask.insertScheduledTasks(it.map { scheduleTaskApi -> scheduleTaskApi.toScheduledTask() }, false)
                        // The last item of the most recent non-empty page gives the value saved as
                        // the new insert date.
                        lastUpdate = it.last().lastUpdate
                        page++
                    }
                    if(it.size < 50) {
                        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastUpdate)
                        return BlockStatus.Success(totalCount)
                    }
                },
                onFailure = {
                    return BlockStatus.Error(it)
                }
            )
        }
    }
}

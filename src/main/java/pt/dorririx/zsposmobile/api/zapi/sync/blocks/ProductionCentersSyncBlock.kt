/*
 * Two-way sync of production centers between the local database and a remote repository. upload
 * first sends pending local deletions in parallel, then pushes unsynced local rows and marks them
 * synced only if the save succeeds. download, when needed, applies remote deletions newer than the
 * stored last-deleted date, then fetches rows newer than the stored last-insert date. Each of
 * those dates then advances to the greatest lastupdate received. A failure of the save or of
 * either download fetch returns BlockStatus.Error and skips the later steps.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import pt.dorririx.zsposmobile.api.zapi.repository.ProductionCentersRepoInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters

/**
 * Sincronização de Centros de Produção.
 */
class ProductionCentersSyncBlock @Inject constructor(
    private val repo: ProductionCentersRepoInterface,
) : SyncBlockContract {

    override val type = SyncBlockType.ProductionCenters
    /**
     * Key under which download reads and writes its last-deleted and last-insert dates.
     */
    override val syncEntityName = "productcenter"

    override suspend fun upload(resetEntity: Boolean): BlockStatus = coroutineScope {
        if (resetEntity) {
            DbAdapterEntidades.resetProductionCenters()
        }

        val toDelete = DbAdapterEntidades.getEntityDelete("centros_prod")
        // Each pending code runs in its own async; awaitAll holds upload here until every deletion
        // attempt has finished, so the save step never overlaps them.
        toDelete.map { code ->
            async {
                val delResult = repo.deleteProductionCenter(code)
                if (delResult.isSuccess) {
                    DbAdapterEntidades.setEntityDeleted("centros_prod", code)
                } else {
                    // Deletion failed remotely: restore the local copy from the server
                    val single = repo.getSingleProductionCenter(code)
                    single.fold(
                        onSuccess = { dto ->
                            if (dto != null) DbAdapterProductionCenters.insertProductionCenter(dto)
                        },
                        onFailure = { it.printStackTrace() }
                    )
                }
                // Makes every async yield Unit, whichever branch ran.
                Unit
            }
        }.awaitAll()

        val items = DbAdapterProductionCenters.getProductionCentersToSync()
        // Nothing to push, so the repository is not called.
        if (items.isEmpty()) return@coroutineScope BlockStatus.Success(0)

        val result = repo.saveProductionCenters(items)
        result.exceptionOrNull()?.let { return@coroutineScope BlockStatus.Error(it) }

        // Only reached after a successful save; on error the rows are left unmarked.
        DbAdapterProductionCenters.setItemsSynced(items)
        BlockStatus.Success(items.size)
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {
        if (!needsToSync) return BlockStatus.Success(0)
        val lastDeletedDate = DbAdapterEntidades.getLastDeletedDate(syncEntityName)
        val deleteResult = repo.getProductionCentersToDelete(lastDeletedDate)
        deleteResult.exceptionOrNull()?.let { return BlockStatus.Error(it) }
        // Cannot throw here, since a failure already returned above.
        val deleteItems = deleteResult.getOrThrow()
        if (deleteItems.isNotEmpty()) {
            DbAdapterProductionCenters.deleteProductionCenters(deleteItems)
            DbAdapterEntidades.setLastDeletedDate(
                syncEntityName,
                deleteItems.maxOf { it.lastupdate }
            )
        }

        val lastInsertDate = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        // Fetches only rows whose lastupdate is later than the stored insert date, compared
        // against it as a quoted value.
        val where = "lastupdate > \"$lastInsertDate\""
        val listResult = repo.getProductionCenters(where)
        listResult.exceptionOrNull()?.let { return BlockStatus.Error(it) }
        val newItems = listResult.getOrThrow()
        val newLastInsert = if (newItems.isNotEmpty()) {
            DbAdapterProductionCenters.insertProductionCenters(newItems)
            newItems.maxOf { it.lastupdate }
        } else null

        // Called with null when no new rows arrived.
        DbAdapterEntidades.setLastInsertDate(syncEntityName, newLastInsert)
        return BlockStatus.Success(newItems.size)
    }
}

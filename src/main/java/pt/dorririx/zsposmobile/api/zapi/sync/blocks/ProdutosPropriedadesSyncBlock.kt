/*
 * Pulls product properties from the repository into the local database in two passes, each keyed
 * by a stored watermark. The first pass removes rows reported as deleted since the last deletion
 * date. The second inserts pages of rows updated after the last insert date. Upload sends nothing
 * and only clears local sync state when asked.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.ProductPropertiesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterPropriedade

class ProdutosPropriedadesSyncBlock @Inject constructor(
    private val repo: ProductPropertiesRepositoryInterface
) : SyncBlockContract {
    override val syncEntityName = "property"
    override val type = SyncBlockType.ProdutosPropriedades


    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if(resetEntity) DbAdapterEntidades.resetProperties()
        return BlockStatus.Success(0)
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean,storeCode:Int): BlockStatus {
        if(!needsToSync) return BlockStatus.Success(0)

        // 1. DELETES
        var lastDelDate = DbAdapterEntidades.getLastDeletedDate(syncEntityName)
        // Any repository failure returns an Error at once and leaves the deletion watermark
        // unchanged.
        var productPropertyListToDelete = repo.getPropertiesToDelete(lastDelDate).getOrElse { return BlockStatus.Error(it) }

        if (productPropertyListToDelete.isNotEmpty()) {
            DbAdapterPropriedade.deleteProperties(productPropertyListToDelete)
            DbAdapterEntidades.setLastDeletedDate(syncEntityName, productPropertyListToDelete.firstOrNull()?.lastupdate)
        }

        // 2. INSERTS
        val dateInsert = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        // The stored insert date becomes a quoted comparison filter, so the server returns only
        // rows changed after it.
        val queryFilter = "lastupdate > \"$dateInsert\""
        var total = 0
        var lastInsertDate: String? = null
        var page = 0

        // Pages of 50; a shorter page means the last one was reached
        while (true) {
            val list = repo.getProperties(queryFilter, page).getOrElse { return BlockStatus.Error(it) }
            if (list.isNotEmpty()) {
                DbAdapterPropriedade.insertPropriedades(list)
                lastInsertDate = list.lastOrNull()?.lastupdate
                total += list.size
                page++
            }
            // With 120 new rows the loop fetches pages of 50, 50 and 20, for a total of 120; with
            // exactly 100 rows a third, empty request is needed to stop.
            if (list.size < 50) break
        }
        // This is reached only after every page succeeded, so a failed page keeps the old insert
        // date and the next run refetches rows already inserted.
        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastInsertDate)
        return BlockStatus.Success(total)
    }
}

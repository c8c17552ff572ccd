/*
 * Syncs ATCUD records both ways through the injected repository and the local database adapters.
 * Upload can reset local state first, pushes the records still pending, and marks them synced only
 * after the save succeeds. Download requests records whose lastupdate is newer than the stored
 * entity date, sorted ascending, inserting each page locally. It then stores the last record's
 * lastUpdate as the new date.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.ATCUDRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades

class ATCUDSSyncBlock @Inject constructor(val repo: ATCUDRepositoryInterface) : SyncBlockContract {
    override val type = SyncBlockType.ATCUDS
    override val syncEntityName = "atcud"

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if (resetEntity) DbAdapterEntidades.resetATCUDS()
        val atcuds = DbAdapterATCUD.getAtcudsToSync()
        // With nothing pending, it returns Success(0) without calling the server.
        if (atcuds.isEmpty()) return BlockStatus.Success(0)
        return repo.saveATCUDs(atcuds).fold(
            onSuccess = {
                DbAdapterATCUD.setAtcudsSynced(atcuds)
                BlockStatus.Success(atcuds.size)
            },
            onFailure = { BlockStatus.Error(it) }
        )
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {
        val lastInsertDate = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        val filter = "lastupdate > \"$lastInsertDate\""
        val sort = "lastupdate;ASC"

        var page = 0
        var lastId: String? = null
        var count = 0

        var result = repo.getATCUDs(filter, sort, page)

        // Pages of 50; a shorter page is the last one
        while (true) {
            val firstException = result.exceptionOrNull()
            // A failed page returns before the stored date moves, so pages inserted earlier match
            // the filter again on the next run.
            if (firstException != null) return BlockStatus.Error(firstException)

            val atcuds = result.getOrThrow()

            if (atcuds.isEmpty()) break
            DbAdapterATCUD.insertAtcudDataClassesNoSync(atcuds)
            count += atcuds.size
            page++
            lastId = atcuds.lastOrNull()?.lastUpdate

            // For example, 120 records arrive as pages of 50, 50 and 20, so the loop stops with
            // count 120.
            if (atcuds.size < 50) break
            result = repo.getATCUDs(filter, sort, page)
        }

        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastId)
        return BlockStatus.Success(count)
    }
}

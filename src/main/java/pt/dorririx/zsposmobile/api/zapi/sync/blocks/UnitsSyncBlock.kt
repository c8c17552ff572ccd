/*
 * Keeps unit records in step between the local database and a remote repository. upload pushes
 * pending local deletes first, then sends all unsynced units in one save call and marks them
 * synced. download applies remote deletes since the stored delete date, then pages through units
 * changed after the stored insert date. DbAdapterEntidades holds these per-entity dates, which
 * make each download incremental.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.UnitsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Unidade

class UnitsSyncBlock @Inject constructor(
    private val repo: UnitsRepositoryInterface
) : SyncBlockContract {

    override val type: SyncBlockType = SyncBlockType.Units
    override val syncEntityName: String = "unit"

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if (resetEntity) DbAdapterEntidades.resetUnits()

        // 1) Deletes
        DbAdapterEntidades.getEntityDelete("unidades").forEach { id ->
            repo.deleteUnit(id)
                .onSuccess { DbAdapterEntidades.setEntityDeleted("unidades", id) }
                .onFailure {
                    // If the remote delete fails, the server copy is fetched and, when one is
                    // returned, written back into the local table.
                    repo.getSingleUnit(id)
                        .onSuccess { saved -> saved?.let { DbAdapterUnidades.insertUnidade(it) } }
                        .onFailure { Logger.e("Error deleting unit $id", it) }
                }
        }

        // 2) Inserts/Updates
        val units = DbAdapterUnidades.getUnitsToSync()
        // With nothing pending, no save call is made and zero is reported.
        if (units.isEmpty()) return BlockStatus.Success(0)

        return repo.saveUnits(units).fold(
            onSuccess = {
                DbAdapterUnidades.setUnitsSynced(units)
                BlockStatus.Success(units.size)
            },
            onFailure = { BlockStatus.Error(it) }
        )
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {
        if (!needsToSync) return BlockStatus.Success(0)

        // 1) Deletes
        val _lastDeleteDate = DbAdapterEntidades.getLastDeletedDate(syncEntityName)
        val toDelete = repo.getUnitsToDelete(_lastDeleteDate).getOrElse {
            Logger.e("Error getting units to delete", it)
            emptyList()
        }
        if (toDelete.isNotEmpty()) {
            DbAdapterUnidades.deleteUnits(toDelete)
            // The lastupdate of the first returned item is stored as the next delete marker.
            DbAdapterEntidades.setLastDeletedDate(syncEntityName, toDelete.first().lastupdate)
        }

        // 2) Inserts
        val _lastLoadDate = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        // Only units with lastupdate after the stored insert date are requested; the date is
        // quoted inside the selection text.
        val selection = "lastupdate > \"${_lastLoadDate}\""

        var page = 0
        var totalLoaded = 0
        var lastUpdated: String? = null

        var items: List<Unidade>

        // Pages of 50; a shorter page means the last one was reached
        do {
            items = repo.getUnits(selection, page).fold(
                onSuccess = { list -> list },
                onFailure = { return BlockStatus.Error(it) }
            )

            if (items.isNotEmpty()) {
                DbAdapterUnidades.insertUnidades(items)
                lastUpdated = items.last().lastupdate
                totalLoaded += items.size
                page++
            }

        } while (items.size >= 50)

        // If no page had items, lastUpdated is still null and null is passed as the insert date.
        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastUpdated)
        return BlockStatus.Success(totalLoaded)
    }
}

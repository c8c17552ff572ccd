/*
 * Synchronizes exemption reasons between the local database and the server repository. Upload
 * first sends pending local deletions and, when a delete fails, re-inserts the server's copy
 * locally. It then saves locally changed records and marks them synced. Download applies
 * server-side deletions, then pages through records since the stored insert date and records the
 * last timestamp once a short page arrives.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.ExemptionReasonsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons

class ExemptionReasonsSyncBlock @Inject constructor(
    private val repo: ExemptionReasonsRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName = "exemptionreason"
    override val type = SyncBlockType.ExemptionReasons

    /**
     * When resetEntity is true the reset runs before either the pending-delete list or the
     * changed-records list is read.
     */
    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if (resetEntity) {
            DbAdapterEntidades.resetExemptionReasons()
        }

        val uuidList = DbAdapterEntidades.getEntityDelete("exemption_reasons")

        uuidList.forEach { uuid ->
            repo.deleteExemptionReason(uuid).fold(
                onSuccess = {
                    DbAdapterEntidades.setEntityDeleted("exemption_reasons", uuid)
                },
                onFailure = { // Delete failed: restore the server copy locally
                    repo.getSingleExemptionReason(uuid).getOrNull()?.let { item ->
                        DbAdapterExemptionReasons.insertExemptionReason(item)
                    }
                }
            )
        }

        val exemptionsToSync = DbAdapterExemptionReasons.getExemptionsToSync()
        // With nothing changed the server save is skipped and success is reported with a count of
        // 0.
        if (exemptionsToSync.isEmpty()) return BlockStatus.Success(0)

        // The returned status reflects only this save; on failure the records are not marked
        // synced, and failed deletes above do not change the result.
        return repo.saveExemptionReasons(exemptionsToSync).fold(
            onSuccess = {
                DbAdapterExemptionReasons.setExemptionsSynced(exemptionsToSync)
                BlockStatus.Success(exemptionsToSync.size)
            },
            onFailure = {
                BlockStatus.Error(it)
            }
        )
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {
        if (!needsToSync) return BlockStatus.Success(0)

        val deleteResult = repo.getExemptionReasonsToDelete()
        // A failed deletion fetch aborts the download before any paging; the stored deleted date
        // comes from the first returned item.
        deleteResult.getOrElse { return BlockStatus.Error(it) }.let {
            if (it.isNotEmpty()) {
                DbAdapterExemptionReasons.deleteExemptionReasons(it)
                DbAdapterEntidades.setLastDeletedDate(syncEntityName, it.firstOrNull()?.lastupdate)
            }
        }

        var lastUpdate: String? = null
        // Offset counts pages, not rows: after two full pages of 50, offset is 2 and count is 100.
        var offset = 0
        var count = 0
        val lastInsertDate = DbAdapterEntidades.getLastInsertDate("exemptionreason")
        do {
            val result = repo.getExemptionReasons(lastInsertDate, offset)
            // An error mid-paging keeps earlier pages inserted but leaves the insert date
            // unchanged.
            result.getOrElse { error ->
                return BlockStatus.Error(error)
            }.let { exemptionList ->
                if (exemptionList.isNotEmpty()) {
                    DbAdapterExemptionReasons.insertExemptionReasons(exemptionList)
                    count += exemptionList.size
                    lastUpdate = exemptionList.lastOrNull()?.lastupdate
                    offset++
                }

                // A short page means there is nothing more to fetch
                if (exemptionList.size < 50) {

                    // If the first page is empty, lastUpdate is still null and is passed as is.
                    DbAdapterEntidades.setLastInsertDate(syncEntityName, lastUpdate)

                    return BlockStatus.Success(count)
                }
            }

        } while (true)
    }

}

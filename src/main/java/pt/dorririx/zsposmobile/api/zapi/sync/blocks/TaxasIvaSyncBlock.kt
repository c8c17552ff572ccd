/*
 * Synchronizes VAT tax records between the local database and a server repository. upload sends
 * queued deletions first, then pushes locally changed taxes and marks them synced. download
 * applies server deletions made since a stored date, then pages through inserts and updates made
 * since another stored date. It then advances both stored dates. A failed save or fetch returns
 * BlockStatus.Error at once.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.TaxasIvaRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.helpers.Logger

class TaxasIvaSyncBlock @Inject constructor(
    private val repo: TaxasIvaRepositoryInterface
) : SyncBlockContract {
    override val syncEntityName = "tax"
    override val type = SyncBlockType.TaxasIva

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if (resetEntity) DbAdapterEntidades.resetTaxes()

        // Each queued id is handled on its own, so one failed delete does not stop the rest, and
        // delete failures never change the returned status.
        DbAdapterEntidades.getEntityDelete("taxasiva").forEach {
            repo.deleteTax(it)
                .onSuccess { _ -> DbAdapterEntidades.setEntityDeleted("taxasiva", it) }
                .onFailure { _ ->
                    // Deletion was refused: restore the tax from the server
                    repo.getSingleTax(it).onFailure { err ->
                        Logger.e("Error deleting tax $it", err)
                    }.getOrNull()?.let { iva -> DbAdapterTaxasIva.insertTaxaIva(iva) }
                }
        }

        val toSync = DbAdapterTaxasIva.getTaxasIvaToSync()
        if (toSync.isNotEmpty()) {
            // The early return inside onFailure leaves upload, so on failure the records are not
            // marked synced and remain pending for the next run.
            repo.saveTaxes(toSync)
                .onSuccess { DbAdapterTaxasIva.setTaxasIvaSynced(toSync) }
                .onFailure { return BlockStatus.Error(it) }
        }
        return BlockStatus.Success(toSync.size)
    }

    override suspend fun download(
        needsToSync: Boolean,
        resetEntity: Boolean,
        storeCode: Int
    ): BlockStatus {
        // Without a sync request the server is not contacted at all.
        if (!needsToSync) return BlockStatus.Success(0)
        //******** Deleted Taxas ********
        val dateFrom = DbAdapterEntidades.getLastDeletedDate(syncEntityName)
        val taxas2delete =
            repo.getTaxesToDelete(dateFrom).getOrElse { return BlockStatus.Error(it) }
        if (taxas2delete.isNotEmpty()){
            DbAdapterTaxasIva.deleteTaxasIva(taxas2delete)
            // The new deletion checkpoint comes from the first returned record's lastupdate.
            DbAdapterEntidades.setLastDeletedDate(syncEntityName, taxas2delete.firstOrNull()?.lastupdate)
        }
        // ******** Inserted/Updated Taxas ********
        val lastInsertDate = DbAdapterEntidades.getLastInsertDate(syncEntityName)

        var processed = 0
        var page = 0
        var lastUpdate: String? = null
        // Pages of 50; a shorter page is the last one
        while (true) {
            val taxes = repo.getTaxes(lastInsertDate, page)
                .getOrElse { return BlockStatus.Error(it) }
            if (taxes.isNotEmpty()) {
                DbAdapterTaxasIva.insertTaxasIva(taxes)
                lastUpdate = taxes.lastOrNull()?.lastupdate
                processed += taxes.size
                page++
            }
            // For 120 records, pages 0 and 1 return 50 each and page 2 returns 20, so processed is
            // 120. For exactly 100 records, an empty page 2 ends the loop.
            if (taxes.size < 50) break
        }
        // lastUpdate holds the last record of the final non-empty page, or null if nothing came
        // back.
        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastUpdate)
        return BlockStatus.Success(processed)
    }
}

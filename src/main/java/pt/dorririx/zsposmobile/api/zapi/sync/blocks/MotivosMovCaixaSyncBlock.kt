/*
 * Keeps local MotivoMovCaixa rows in step with the server through the SyncBlockContract download
 * and upload steps. download first applies server-side deletions, then pulls rows page by page
 * from the stored insert date and saves the new date in DbAdapterEntidades. upload first pushes
 * pending local deletions, then sends all unsynced rows in one call and marks them synced only
 * after that call succeeds. Most failures return BlockStatus.Error at once and skip the remaining
 * steps.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.api.zapi.repository.MotivosMovCaixaRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterMotivosMovCaixa

class MotivosMovCaixaSyncBlock @Inject constructor(
    private val repo: MotivosMovCaixaRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName = "motivos_movcaixa"
    override val type = SyncBlockType.MotivosMovCaixa

    override suspend fun download(
        needsToSync: Boolean,
        resetEntity: Boolean,
        storeCode: Int
    ): BlockStatus {
        if (!needsToSync) return BlockStatus.Success(0)

        // 1. Deletions
        repo.getMotivosMovCaixaToDelete()
            .onFailure { return BlockStatus.Error(it) }
            .onSuccess { list ->
                if (list.isNotEmpty()){
                    DbAdapterCaixa.deleteMotivosMovCaixa(list)
                    // The first item's lastupdate becomes the deletion date, so the order in which
                    // the server returns items matters.
                    DbAdapterEntidades.setLastDeletedDate(syncEntityName, list.first().lastupdate)
                }
            }

        // 2. Downloads, page by page; a page shorter than 50 items is the last one
        val lastInsert = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        var lastUpdate: String? = null
        var total = 0
        var page = 0

        while (true) {
            // The return in getOrElse leaves download itself because the lambda is inlined. Rows
            // from earlier pages stay saved, but no insert date is written.
            val list: List<MotivoMovCaixa> = repo.getMotivosMovCaixa(lastInsert, page)
                .getOrElse { return BlockStatus.Error(it) }
            if (list.isNotEmpty()) {
                DbAdapterMotivosMovCaixa.insertMotivosMovimentoCaixaFromAPI(list.map {
                    // Every downloaded row is saved with sync 0 (synced), whatever the server sent.
                    it.copy(sync = 0)
                })
                total += list.size
                lastUpdate = list.lastOrNull()?.lastupdate
                page++
            }
            // For example, 120 new rows arrive as 50, 50 and 20 and stop after three requests,
            // while exactly 100 need a third, empty page to stop.
            if (list.size < 50) break
        }

        // lastUpdate is still null here if no row arrived.
        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastUpdate);

        return BlockStatus.Success(total)
    }

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if (resetEntity) DbAdapterEntidades.resetMotivosMovimentoCaixa()

        // 1. Deletions
        DbAdapterEntidades.getEntityDelete(syncEntityName).forEach { movId ->

            repo.deleteMotivoMovCaixa(movId)
                .onSuccess {
                    DbAdapterEntidades.setEntityDeleted(syncEntityName, movId)
                }
                .onFailure { deleteError ->
                    repo.getSingleMotivoMovCaixa(movId)
                        .onSuccess { apiMovCx ->

                            if (apiMovCx != null) {


                                // The server delete failed. If the row still exists there, it is
                                // written back locally and the pending delete is cleared. A null
                                // result leaves the delete pending for the next run.
                                DbAdapterMotivosMovCaixa.insertMotivoMovimentoCaixaFromAPI(apiMovCx)
                                DbAdapterEntidades.setEntityDeleted(syncEntityName, movId)
                            }
                        }
                        .onFailure { getError ->
                            return BlockStatus.Error(getError)
                        }
                }

        }

        // 2. Uploads
        var totalUploaded = 0
        val localMovCx = DbAdapterMotivosMovCaixa.getMotivosMovCaixaToSync()
        if (localMovCx.isEmpty()) return BlockStatus.Success(0)

        repo.saveMotivosMovCaixa(localMovCx)
            .onSuccess {
                totalUploaded = localMovCx.size
            }.onFailure { return BlockStatus.Error(it) }

        // This line is reached only after the save succeeded, because the failure branch returns
        // first.
        DbAdapterMotivosMovCaixa.setMotivosMovCaixaSynced(localMovCx)

        return BlockStatus.Success(totalUploaded)
    }
}

/*
 * Sends locally pending offers to the server and pulls offer changes made since the last recorded
 * date. upload marks offers as synced only after a successful send. download inserts each page as
 * it arrives and, once a short page ends the loop, saves the last lastupdate seen, which then
 * bounds the next download.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.OfertasRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterOfertas

class OfertasSyncBlock @Inject constructor(
    private val repo: OfertasRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName: String = "cancellation"

    override suspend fun upload(resetEntity: Boolean): BlockStatus {

        if (resetEntity) {
            DbAdapterEntidades.resetOfertas()
        }

        val ofertas = DbAdapterOfertas.getOfertasToSync()
        if (ofertas.isEmpty()) {
            return BlockStatus.Success(0)
        }

        val result = repo.sendOfertas(ofertas)
        val error = result.exceptionOrNull()
        return if (error == null) {
            // On failure nothing is marked, so the same offers are retried on the next upload.
            DbAdapterOfertas.setOfertasSync(ofertas)
            BlockStatus.Success(ofertas.size)
        } else {
            BlockStatus.Error(error)
        }
    }

    override suspend fun download(
        needsToSync: Boolean,
        resetEntity: Boolean,
        storeCode: Int
   ): BlockStatus {
        if (!needsToSync) return BlockStatus.Success(0)

        var offset = 0
        var totalSynced = 0
        var lastUpdate: String? = null

        val lastDate = DbAdapterEntidades.getLastInsertDate(syncEntityName)

        // pages of 50; a shorter page is the last one
        while (true) {
            val result = repo.getOfertas(lastDate, offset)
            // An error partway through leaves earlier pages inserted but the date unchanged, so
            // the next run fetches them again.
            val serverOfertas = result.getOrElse { return BlockStatus.Error(it) }

            if (serverOfertas.isNotEmpty()) {
                DbAdapterOfertas.insertOfertasFromSync(serverOfertas)
                totalSynced += serverOfertas.size

                // Takes the page's last item rather than the maximum, so it relies on server
                // order; when no rows arrive at all, null is saved.
                lastUpdate = serverOfertas.lastOrNull()?.lastupdate
                offset++
            }

            if (serverOfertas.size < 50) {
                DbAdapterEntidades.setLastInsertDate(syncEntityName, lastUpdate)
                return BlockStatus.Success(totalSynced)
            }
        }
    }


    override val type: SyncBlockType
        get() = SyncBlockType.Ofertas
}

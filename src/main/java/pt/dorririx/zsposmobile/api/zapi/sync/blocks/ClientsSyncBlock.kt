/*
 * Syncs clients in both directions. Upload sends every pending client in one call and marks that
 * same list synced only when the API accepts it. Download first applies server-side deletions made
 * since the stored last-deleted date. It then pages through clients updated after the stored
 * last-insert date, in ascending lastupdate order, inserting each page for the given store. The
 * last-insert date then moves to the newest lastupdate seen, so the next run starts from there.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.ClientsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades

class ClientsSyncBlock @Inject constructor(
    val repo: ClientsRepositoryInterface
) : SyncBlockContract {

    override val syncEntityName = "client"
    override val type = SyncBlockType.Clients

    override suspend fun upload(resetEntity: Boolean): BlockStatus {

        // Reset
        if (resetEntity) DbAdapterEntidades.resetClients()

        // Search
        val data = DbAdapterClientes.clientesToSync
        if (data.isEmpty()) return BlockStatus.Success(0)

        // Send to API
        return repo.saveClients(data).fold(
            onFailure = { BlockStatus.Error(it) },
            onSuccess = {
                DbAdapterClientes.setClientsSynced(data)
                BlockStatus.Success(data.size)
            }
        )

    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus {

        // Sync Deleted clients
        if (needsToSync) {
            // This runs only when needsToSync is true; otherwise the whole download returns
            // Success(0) without touching the API.
            val lastDeleted = DbAdapterEntidades.getLastDeletedDate(syncEntityName)
            val result = repo.getClientsToDelete(lastDeleted)
            result.fold(
                onFailure = { return BlockStatus.Error(it) },
                onSuccess = {
                    if (it.isNotEmpty()) {
                        DbAdapterClientes.deleteClients(it)
                        // The first returned item's lastupdate becomes the new deletion date. An
                        // empty result leaves that date unchanged.
                        DbAdapterEntidades.setLastDeletedDate(syncEntityName, it.firstOrNull()?.lastupdate)
                    }
                }
            )
        } else return BlockStatus.Success(0)

        // Download Clients (Normal)
        // specific query parameter for API
        val lastInsert = DbAdapterEntidades.getLastInsertDate(syncEntityName)

        // All clients after our last insert
        val where = "lastupdate > \"$lastInsert\""
        // Ascending order makes the last item of each page the newest, and that item sets
        // lastUpdate.
        val sortBy = "lastupdate;ASC"
        var itemsCount = 0
        var lastUpdate: String? = null
        // This is the page index sent to getClients, and it advances only when a page has items.
        var pagesFetched = 0

        // Fetch pages until one comes back with fewer than 50 clients
        while (true) {
            repo.getClients(where, sortBy, pagesFetched).fold(
                onSuccess = { response ->
                    response.takeIf { it.isNotEmpty() }?.let {
                        DbAdapterClientes.insertClientes(it, storeCode)
                        itemsCount += it.size
                        lastUpdate = it.lastOrNull()?.lastupdate
                        pagesFetched++
                    }
                    if (response.size < 50) {
                        // A page with fewer than 50 items ends the loop. For example, pages of 50,
                        // 50 and 12 give itemsCount 112. If no page has items, lastUpdate stays
                        // null when it is saved.
                        DbAdapterClientes.deleteNegativeClientes()
                        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastUpdate)
                        return BlockStatus.Success(itemsCount)
                    }
                },
                onFailure = { return BlockStatus.Error(it) }
            )
        }

    }

}

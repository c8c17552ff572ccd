/*
 * Syncs sales sessions with the server. Upload pushes the store's unsynced sessions and marks them
 * synced on success. Download asks for the open session of the latest local day and stores it,
 * reloading the global cash state when it is stored.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SalesSessionRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.helpers.GlobalCaixa

class SalesSessionBlock @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val repo: SalesSessionRepositoryInterface
) : SyncBlockContract {
    override val syncEntityName = "salessessions"
    override val type = SyncBlockType.SalesSession


    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if(resetEntity) DbAdapterEntidades.resetSalesSessions()
        val loja = base.getCurrentUser().loja
        val list = DbAdapterCaixa.getSessionsToSync(loja)
        if (list.isEmpty()) return BlockStatus.Success(0)

        // Sessions are marked synced only after the save succeeds; a failure returns an Error and
        // leaves them for the next upload.
        return repo.saveSalesSessions(list).fold(
            onSuccess = { DbAdapterCaixa.setSessionsSynced(list); BlockStatus.Success(list.size) },
            onFailure = { BlockStatus.Error(it) }
        )
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean,storeCode:Int): BlockStatus {
        if(!needsToSync) return BlockStatus.Success(0)
        // Without any local day there is no date to query, so no request is made and zero is
        // reported.
        val lastDia = DbAdapterCaixa.getLastDia() ?: return BlockStatus.Success(0)

        return repo.getOpenSaleSessionInstance(lastDia.data).fold(
            onSuccess = { sessao ->
                if (sessao != null && DbAdapterCaixa.insertSessionFromSync(sessao)) {
                    GlobalCaixa.reloadDia()
                    return@fold BlockStatus.Success(1)
                }
                BlockStatus.Success(0)
            },
            onFailure = { BlockStatus.Error(it) }
        )
    }
}

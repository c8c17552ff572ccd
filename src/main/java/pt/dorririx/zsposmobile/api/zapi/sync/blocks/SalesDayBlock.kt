/*
 * Syncs sales days with the server in both directions. Upload sends the current user's store days
 * not yet synced and marks them synced only once the save succeeds. Download fetches the server's
 * latest day and stores it locally, reloading the in-memory cash state when the local table
 * changed.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SalesDayRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterCaixa
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.helpers.GlobalCaixa

class SalesDayBlock @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val repo: SalesDayRepositoryInterface
) : SyncBlockContract {
    override val syncEntityName = "salesday"
    override val type = SyncBlockType.SalesDay

    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        if(resetEntity) DbAdapterEntidades.resetSalesDay()
        val loja = base.getCurrentUser().loja
        val list = DbAdapterCaixa.getDaysToSync(loja)
        if (list.isEmpty()) return BlockStatus.Success(0)

        // On failure the days stay unsynced, so the next upload resends the same list.
        return repo.saveSalesDays(list).fold(
            onSuccess = { DbAdapterCaixa.setDaysSynced(list); BlockStatus.Success(list.size) },
            onFailure = { BlockStatus.Error(it) }
        )
    }



    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean,storeCode:Int): BlockStatus {
        if(!needsToSync) return BlockStatus.Success(0)
        return repo.getLastSalesDay().fold(
            onSuccess = { dia ->
                if (dia == null){
                    return@fold BlockStatus.Success(0)
                }
                // Se inserir/atualizar, recarrega globais
                if (DbAdapterCaixa.insertDayFromSync(dia)) {
                    GlobalCaixa.reloadDia()
                }
                BlockStatus.Success(1)
            },
            onFailure = { BlockStatus.Error(it) }
        )
    }
}

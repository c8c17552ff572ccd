/*
 * Pulls product stock levels and technical cards from remote repositories into local tables during
 * a sync, with no upload step. download first checks the store's stock setting and reports success
 * with zero when stock is off. Otherwise it runs both fetches concurrently. Each reads pending ids
 * from the local product table, requests them in batches, and writes locally only after every
 * batch succeeds. The first failed batch throws, which cancels the other fetch and becomes an
 * Error status.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import pt.dorririx.zsposmobile.api.zapi.repository.StockProductsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.TechnicalCardsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterIngredientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Stock
import pt.dorririx.zsposmobile.models.TechnicalCard

class StocksProdutosSyncBlock
@Inject
constructor(private val stocksRepo: StockProductsRepositoryInterface, private val techCardsRepo: TechnicalCardsRepositoryInterface): SyncBlockContract {

    companion object {
        /**
         * Caps the ids per remote request; for example, 120 ids go out as batches of 50, 50 and
         * 20.
         */
        private const val BATCH_SIZE = 50
    }

    override val syncEntityName: String = "StocksProdutosSyncBlock"

    override val type: SyncBlockType = SyncBlockType.StocksProdutos

    // Nothing is pushed for this entity, so it always reports success with zero records.
    override suspend fun upload(resetEntity: Boolean): BlockStatus {
        Logger.w("StocksProdutosSyncBlock upload not necessary")
        return BlockStatus.Success(0)
    }

    override suspend fun download(
        needsToSync: Boolean,
        resetEntity: Boolean,
        storeCode: Int
    ): BlockStatus {
        return coroutineScope {
            Logger.log("Sync ProductStocks Pull Init...")

            val isStockEnabledOnStoreSettings = DbAdapterStore.isStockActive();

            // Stock being disabled counts as success, so the block does not mark the sync as
            // failed.
            if(!isStockEnabledOnStoreSettings){
                return@coroutineScope BlockStatus.Success(0);
            }

            try {
                // Sincronização em paralelo das duas entidades
                coroutineScope {
                    val stocksDeferred = async { syncProductsStock() }
                    val cardsDeferred = async { syncTechCards() }

                    // Aguarda a conclusão de ambas
                    val stocksUpdated = stocksDeferred.await()
                    val cardsUpdated = cardsDeferred.await()

                    // The count is the sum from both fetches; 30 stocks plus 12 cards gives 42.
                    BlockStatus.Success(stocksUpdated + cardsUpdated)
                }
            } catch (e: Exception) {
                BlockStatus.Error(e)
            }
        }
    }

    private suspend fun syncProductsStock(): Int {
        val userCodes = DbAdapterSessao.userInSession
        val listProductsIds = DbAdapterProdutos.getProductsStockToSync(userCodes)
        if (listProductsIds.isEmpty()) return 0

        val chunks = listProductsIds.chunked(BATCH_SIZE)
        val listStocks = mutableListOf<Stock>()
        // Results build up in memory, so a failed batch throws before the local insert and nothing
        // is written.
        for (chunk in chunks) {
            val result = stocksRepo.getCurrentStock(chunk)
            if (result.isSuccess) {
                listStocks.addAll(result.getOrThrow())
            } else {
                val ex = result.exceptionOrNull()
                Logger.w("StocksProdutosSyncBlock", "Falha ao obter lote de stoques: ${ex?.message}")
                // Rethrows the repository's own exception and falls back to a generic one only
                // when the result carries none.
                throw ex ?: Exception("Erro desconhecido ao obter os stocks")
            }
        }
        DbAdapterStocks.insertProductsStocksFromSync(listStocks)
        return listStocks.size
    }

    private suspend fun syncTechCards(): Int {
        val listProductsIds = DbAdapterProdutos.getTechnicalCardsToSync()
        if (listProductsIds.isEmpty()) return 0

        val chunks = listProductsIds.chunked(BATCH_SIZE)
        val listTechCards = mutableListOf<TechnicalCard>()
        for (chunk in chunks) {
            // Builds a filter from the codigo values; codes 5 and 9 give "codigo IN (5, 9)".
            val condition = "codigo IN (${chunk.joinToString(", ") { it.codigo.toString() }})"
            val result = techCardsRepo.getInstances(condition)
            if (result.isSuccess) {
                listTechCards.addAll(result.getOrThrow())
            } else {
                throw result.exceptionOrNull() ?: Exception("Erro desconhecido ao obter as fichas tecnicas")
            }
        }
        // Inserts only once every batch has succeeded, the same all-or-nothing rule as for stocks.
        DbAdapterIngredientes.insertTechnicalCardFromSync(listTechCards)
        return listTechCards.size
    }
}

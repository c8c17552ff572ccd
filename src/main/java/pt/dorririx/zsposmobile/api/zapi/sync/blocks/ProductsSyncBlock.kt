/*
 * Keeps products in step between the local database and the remote repository in both directions.
 * upload pushes pending local deletions concurrently, restoring a product from the server copy
 * when its remote delete fails, then sends the store's unsynced products in one save call.
 * download applies server deletions after the stored delete date, then pages through products
 * updated after the stored insert date, fetching images concurrently. Both return a BlockStatus
 * carrying a count or an error.
 */
package pt.dorririx.zsposmobile.api.zapi.sync.blocks

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import pt.dorririx.zsposmobile.api.zapi.repository.DownloadImageRepoInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.tools.imageUrlToBase64

class ProductsSyncBlock @Inject constructor(
    private val repo: ProductsRepositoryInterface,
    private val imageRepo: DownloadImageRepoInterface
) : SyncBlockContract {

    override val syncEntityName = "product"
    override val type = SyncBlockType.Products

    override suspend fun upload(resetEntity: Boolean): BlockStatus = coroutineScope {
        if (resetEntity) {
            DbAdapterEntidades.resetProducts()
        }
        // Each pending deletion runs in its own async, and awaitAll makes every one finish before
        // the save step begins.
        DbAdapterEntidades.getEntityDelete("produtos").map { code ->
            async {
                val deleteResult = repo.deleteProduct(code)
                if (deleteResult.exceptionOrNull() == null) {
                    DbAdapterEntidades.setEntityDeleted("produtos", code)
                } else {
                    // Delete failed remotely: restore the product locally from the server copy
                    val result = repo.getSingleProduct(code)
                    val ex = result.exceptionOrNull()
                    if (ex != null) {
                        ex.printStackTrace()
                    } else {
                        val response = result.getOrNull()
                        if (response != null) {
                            response.setFotoBase64Only(imageUrlToBase64(response.imageUrl))
                            DbAdapterProdutos.insertProduto(response)
                        }
                    }
                }
            }
        }.awaitAll()

        val store = DbAdapterStore.getStore()
            ?: return@coroutineScope BlockStatus.Error(Exception("Store not found"))
        val produtos = DbAdapterProdutos.getProductsToSync(null, store)
        // An empty list returns Success(0) without calling saveProducts.
        if (produtos.isEmpty()) return@coroutineScope BlockStatus.Success(0)

        val saveResult = repo.saveProducts(produtos)
        saveResult.exceptionOrNull()?.let { return@coroutineScope BlockStatus.Error(it) }
        // Rows are marked synced only after saveProducts succeeds, so a failed save leaves them
        // pending.
        DbAdapterProdutos.setProductsSynced(produtos)
        BlockStatus.Success(produtos.size)
    }

    override suspend fun download(needsToSync: Boolean, resetEntity: Boolean, storeCode: Int): BlockStatus = coroutineScope {
        // When needsToSync is false, nothing is read from or written to the database.
        if (!needsToSync) return@coroutineScope BlockStatus.Success(0)

        // Deletes
        val lastDeletedDate = DbAdapterEntidades.getLastDeletedDate(syncEntityName)
        val deletedProducts = repo.getProductsToDelete(lastDeletedDate)
            .getOrElse { return@coroutineScope BlockStatus.Error(it) }
        if (deletedProducts.isNotEmpty()) {
            DbAdapterProdutos.deleteProdutos(deletedProducts)
            // The first element's lastupdate becomes the new delete watermark, so the order of the
            // server's list decides the stored date.
            DbAdapterEntidades.setLastDeletedDate(syncEntityName, deletedProducts.firstOrNull()?.lastupdate)
        }

        // Upserts
        val since = DbAdapterEntidades.getLastInsertDate(syncEntityName)
        var lastRow: String? = null
        var count = 0
        var page = 0
        // page advances only after a non-empty page. A page of 50 or more rows requests the next
        // page, so pages of 50, 50 and 20 give three calls and a count of 120.
        do {
            val insertedProducts = repo.getProducts("lastupdate > \"$since\"", page)
                .getOrElse { return@coroutineScope BlockStatus.Error(it) }
            if (insertedProducts.isNotEmpty()) {
                insertedProducts.map { prod ->
                    async {
                        // Set before insertion so the stored row carries sync 0.
                        prod.sync = 0
                        if (!prod.imageUrl.isNullOrEmpty()) {
                            prod.setFotoBase64Only(imageRepo.downloadImageAsBase64(prod.imageUrl))
                        }
                        DbAdapterProdutos.insertProduto(prod)
                    }
                }.awaitAll()
                lastRow = insertedProducts.lastOrNull()?.lastupdate
                count += insertedProducts.size
                page++
            }
        } while (insertedProducts.size >= 50)
        // If no rows arrived, lastRow is still null and null is stored.
        DbAdapterEntidades.setLastInsertDate(syncEntityName, lastRow)
        BlockStatus.Success(count)
    }
}

/*
 * Requests the current stock for the given ProductStockSimple entries from StockProductsService,
 * sending them with the auth hash inside base.safeApiCall.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.ProductStock
import pt.dorririx.zsposmobile.api.zapi.model.ProductStockRequest
import pt.dorririx.zsposmobile.api.zapi.model.ProductStockSimple
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.StockProductsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.StockProductsService

class StockProductsRepository @Inject constructor(private val base: BaseRepositoryInterface, private val service: StockProductsService) : StockProductsRepositoryInterface   {

    override suspend fun getCurrentStock(stocks: List<ProductStockSimple>): Result<List<ProductStock>> = base.safeApiCall {
        val req = ProductStockRequest(base.getAuthHash(), stocks)
        // A null response, content or stocks list becomes Result.success(emptyList()), so a
        // missing payload reads as no stock rather than an error.
        service.getCurrentStock(req).response?.content?.stocks.let { Result.success(it ?: emptyList()) }
    }

}

/*
 * A single suspend call that takes a list of ProductStockSimple entries and returns a list of
 * ProductStock entries inside a Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.ProductStock
import pt.dorririx.zsposmobile.api.zapi.model.ProductStockSimple

interface StockProductsRepositoryInterface {
    suspend fun getCurrentStock(
        stocks: List<ProductStockSimple>
    ): Result<List<ProductStock>>
}

/*
 * Suspend contract for production centers: unpaged reads by condition, those to delete since a
 * last update, lookup and delete by code, and batch save.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenter

interface ProductionCentersRepoInterface {
    suspend fun getProductionCenters(condition: String): Result<List<ProductionCenter>>
    suspend fun getProductionCentersToDelete(lastUpdate: String): Result<List<ProductionCenter>>
    /**
     * A successful lookup may carry null.
     */
    suspend fun getSingleProductionCenter(code: String): Result<ProductionCenter?>
    suspend fun deleteProductionCenter(code: String): Result<Unit>
    suspend fun saveProductionCenters(list: List<ProductionCenter>): Result<Unit>
}

/*
 * Suspend contract for products: paged reads by SQL condition, those to delete since a last
 * update, lookup and delete by code, and batch save.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.Produto

interface ProductsRepositoryInterface {
    suspend fun getProducts(sqlCondition: String, page: Int): Result<List<Produto>>

    suspend fun getProductsToDelete(lastUpdate: String): Result<List<Produto>>

    /**
     * A successful lookup may carry null.
     */
    suspend fun getSingleProduct(code: String): Result<Produto?>

    suspend fun deleteProduct(code: String): Result<Unit>

    suspend fun saveProducts(products: List<Produto>): Result<Unit>
}

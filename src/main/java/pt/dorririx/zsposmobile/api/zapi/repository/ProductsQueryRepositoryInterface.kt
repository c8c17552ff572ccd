/*
 * Product queries that return a Flow of Result rather than a single Result. They cover free-text
 * search and the stores that hold a product code. They also return the details for a loja, product
 * code and uidCaracteristica.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import kotlinx.coroutines.flow.Flow

import pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct.DetailsOfProduct
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchValue
import pt.dorririx.zsposmobile.api.zapi.model.storesofproduct.StoreOfProduct

interface ProductsQueryRepositoryInterface {

    suspend fun freeProdutcsQuery(queryText: String): Flow<Result<List<ProductSearchValue>>>
    suspend fun getStoresWithProductCode(productCode: Int): Flow<Result<List<StoreOfProduct>>>
    /**
     * A successful detail result may carry null.
     */
    suspend fun getProductDetail(
        loja: Int,
        productCode: Int,
        uidCaracteristica: Int
    ): Flow<Result<DetailsOfProduct?>>
}

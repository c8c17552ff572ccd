/*
 * Queries a product service for free-text product search, the stores that carry a product code,
 * and a product's details. Each method returns a cold flow that, on every collection, runs one
 * request inside baseRepository.safeApiCall and emits exactly one Result. Inside that call, each
 * request first fetches the auth hash, builds an XML request object, and then unwraps
 * response.content with null-safe access. The service is injected as a dagger Lazy, so it is only
 * created on the first get().
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct.DetailsOfProduct
import pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct.DetailsOfProductContent
import pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct.DetailsOfProductRequest
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchContent
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchQuery
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchValue
import pt.dorririx.zsposmobile.api.zapi.model.storesofproduct.StoreOfProduct
import pt.dorririx.zsposmobile.api.zapi.model.storesofproduct.StoresOfProductContent
import pt.dorririx.zsposmobile.api.zapi.model.storesofproduct.StoresOfProductRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductsQueryRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.ZapiProductsQueryService
import pt.dorririx.zsposmobile.helpers.Logger

@Singleton
class ProductsQueryRepository @Inject constructor(
    private val service: Lazy<ZapiProductsQueryService>,
    private val baseRepository: BaseRepositoryInterface
):ProductsQueryRepositoryInterface {
    init {
        Logger.w("INITS", "ZapiProductsQueryRepository created")
    }

    /**
     * Nothing runs until the flow is collected, and collecting it again repeats the request.
     */
    override suspend fun freeProdutcsQuery(queryText: String): Flow<Result<List<ProductSearchValue>>> = flow{
        val result = baseRepository.safeApiCall {
            // The auth hash is fetched inside the safeApiCall block, so its retrieval runs within
            // the same wrapped call as the request.
            val auth = baseRepository.getAuthHash()
            val queryXml = ProductSearchQuery(authHash = auth,textQuery = queryText)
            val rw=service.get().getProductsWithFreeQuerySuspend(queryXml)
            val content:ProductSearchContent? = rw?.response?.content
            // A missing response, content or product list becomes an empty list, so "no matches"
            // reaches callers as a success.
            val result= content?.product ?: emptyList()
            Result.success(result)
        }
        emit(result)
    }


    override suspend fun getStoresWithProductCode(productCode: Int): Flow<Result<List<StoreOfProduct>>> = flow {

        val result = baseRepository.safeApiCall {
            val auth = baseRepository.getAuthHash()
            val queryXml = StoresOfProductRequest(authHash = auth, productCode = productCode)
            val rw = service.get().getStoresWithProductCode(queryXml)
            val content: StoresOfProductContent? = rw.response?.content
            // As in the search, absent content gives a successful empty list.
            val result = content?.storesWithProduct ?: emptyList()
            Result.success(result)
        }
        emit(result)
    }


    override suspend fun getProductDetail(loja: Int,productCode: Int,uidCaracteristica:Int): Flow<Result<DetailsOfProduct?>> = flow {
        val result = baseRepository.safeApiCall {
            val auth = baseRepository.getAuthHash()
            val queryXml = DetailsOfProductRequest(authHash = auth, codigo = productCode, loja = loja, uidCaracteristica = uidCaracteristica)
            val rw = service.get().getProductDetail(queryXml)
            val content: DetailsOfProductContent? = rw.response?.content
            // Unlike the list queries there is no fallback, so absent content is emitted as
            // Result.success(null).
            val result = content?.product

            Result.success(result)
        }
        emit(result)
    }

}

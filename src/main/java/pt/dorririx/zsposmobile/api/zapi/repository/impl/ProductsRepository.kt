/*
 * Fetches, deletes and saves products through a remote service and hands each outcome back as a
 * Result. Every method runs the same steps inside base.safeApiCall: get the auth hash from the
 * base repository, wrap it with the method's conditions in a request, call the matching service
 * method, then read the response. Reads cast the response content to the expected type and fall
 * back to an empty list or null. Writes count status 200 or 201 as success and otherwise fail with
 * the server's status message or a fixed text.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.CodeRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ProductsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ProductsResponse
import pt.dorririx.zsposmobile.api.zapi.model.ProductsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveProductRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleLastUpdateRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleProductRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleProductResponse
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ProductsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.ProductsService
import pt.dorririx.zsposmobile.models.Produto

/**
 * Implementation of ProductsRepositoryInterface
 */
class ProductsRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: ProductsService
) : ProductsRepositoryInterface {

    /**
     * The page number is multiplied by 50 for the fourth condition argument, so page 0 gives 0 and
     * page 2 gives 100.
     */
    override suspend fun getProducts(sqlCondition: String, page: Int): Result<List<Produto>> {
        return base.safeApiCall {
            val authHash = base.getAuthHash()
            // Pages of 50 products, ordered by last update and code
            val conditions = ConditionsRequest(
                sqlCondition,
                "lastupdate,codigo;ASC",
                50,
                page * 50
            )
            val request = ProductsRequest(authHash, conditions)
            
            val response = service.getProducts(request)
            val content = response.response?.content
            // Null content gives an empty list, but content of any other non-null type makes the
            // cast throw ClassCastException.
            val products = (content as ProductsResponse?)?.products ?: emptyList()
            Result.success(products)
        }
    }

    override suspend fun getSingleProduct(code: String): Result<Produto?> {
        return base.safeApiCall {
            val authHash = base.getAuthHash()
            val conditions = CodeRequest(code)
            val request = SingleProductRequest(authHash, conditions)
            
            val response = service.getSingleProduct(request)
            val content = response.response?.content
            // A missing content or product comes back as success(null), not as a failure.
            val product = (content as SingleProductResponse?)?.product
            Result.success(product)
        }
    }

    /**
     * The lastUpdate text is passed to the request unchanged, and the reply is read with the same
     * ProductsResponse shape as getProducts.
     */
    override suspend fun getProductsToDelete(lastUpdate: String): Result<List<Produto>> {
        return base.safeApiCall {
            val authHash = base.getAuthHash()
            val conditions = SingleLastUpdateRequest(lastUpdate)
            val request = ProductsToDeleteRequest(authHash, conditions)
            
            val response = service.getProductsToDelete(request)
            val content = response.response?.content
            val products = (content as ProductsResponse?)?.products ?: emptyList()
            Result.success(products)
        }
    }

    override suspend fun deleteProduct(code: String): Result<Unit> {
        return base.safeApiCall {
            val authHash = base.getAuthHash()
            val conditions = CodeRequest(code)
            // This builds the same request as getSingleProduct; only the service call differs.
            val request = SingleProductRequest(authHash, conditions)
            
            val response = service.deleteProduct(request)
            // A null response makes statusCode null, so the call falls through to the failure
            // branch with the fallback message.
            if (response.response?.statusCode == 200 || response.response?.statusCode == 201) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.response?.statusMessage ?: "Error deleting product"))
            }
        }
    }

    override suspend fun saveProducts(products: List<Produto>): Result<Unit> {
        return base.safeApiCall {
            val authHash = base.getAuthHash()
            // The whole list goes in one request, and an empty list is still sent.
            val request = SaveProductRequest(authHash, products)
            
            val response = service.saveProducts(request)
            if (response.response?.statusCode == 200 || response.response?.statusCode == 201) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.response?.statusMessage ?: "Error saving products"))
            }
        }
    }
}

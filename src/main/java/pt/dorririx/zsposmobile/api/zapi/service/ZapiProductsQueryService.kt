/*
 * Retrofit endpoints for product queries: a product search, the stores that hold a product, and a
 * product's details. Each one posts its request object as the body to a path relative to the base
 * URL, then suspends until a ZapiRW-wrapped content object comes back.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct.DetailsOfProductContent
import pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct.DetailsOfProductRequest
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchContent
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchQuery
import pt.dorririx.zsposmobile.api.zapi.model.storesofproduct.StoresOfProductContent
import pt.dorririx.zsposmobile.api.zapi.model.storesofproduct.StoresOfProductRequest

import retrofit2.http.Body
import retrofit2.http.POST

interface ZapiProductsQueryService {

    @POST("productsearch/getInstances")
    suspend fun getProductsWithFreeQuerySuspend(
        @Body request: ProductSearchQuery
    ): ZapiRW<ProductSearchContent>

    @POST("products/getStores")
    suspend fun getStoresWithProductCode(
        @Body request: StoresOfProductRequest
    ): ZapiRW<StoresOfProductContent>

    /**
     * Maps to products/getPricesInStore, so the details content comes from the store-prices path.
     */
    @POST("products/getPricesInStore")
    suspend fun getProductDetail(@Body request: DetailsOfProductRequest): ZapiRW<DetailsOfProductContent>

}

/*
 * Declares suspend Retrofit POST calls for products: listing, listing those to delete, fetching
 * one, saving, and deleting one. Each sends its request as the POST body from a coroutine.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.ProductsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ProductsResponse
import pt.dorririx.zsposmobile.api.zapi.model.ProductsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveProductRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleProductRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleProductResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface ProductsService {

    /**
     * getProducts and getProductsToDelete both decode into ProductsResponse, while
     * getSingleProduct has its own SingleProductResponse.
     */
    @POST("products/getInstances")
    suspend fun getProducts(@Body request: ProductsRequest): ZapiRW<ProductsResponse>

    @POST("products/getInstancesToDelete")
    suspend fun getProductsToDelete(@Body request: ProductsToDeleteRequest): ZapiRW<ProductsResponse>

    @POST("products/getInstance")
    suspend fun getSingleProduct(@Body request: SingleProductRequest): ZapiRW<SingleProductResponse>

    @POST("products/saveInstances")
    suspend fun saveProducts(@Body request: SaveProductRequest): ZapiRW<Unit>

    /**
     * Reuses the SingleProductRequest type from getSingleProduct and posts to the singular
     * deleteInstance path; saveProducts, by contrast, posts to saveInstances.
     */
    @POST("products/deleteInstance")
    suspend fun deleteProduct(@Body request: SingleProductRequest): ZapiRW<Unit>

}

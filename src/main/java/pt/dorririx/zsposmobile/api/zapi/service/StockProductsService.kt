/*
 * Declares one suspend Retrofit POST call that fetches current product stock from
 * productstocks/getCurrentStockInstances into a ProductStockResponse.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ProductStockRequest
import pt.dorririx.zsposmobile.api.zapi.model.ProductStockResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface StockProductsService {

    @POST("productstocks/getCurrentStockInstances")
    suspend fun getCurrentStock(@Body request: ProductStockRequest): ZapiRW<ProductStockResponse>

}

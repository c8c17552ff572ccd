/*
 * Declares suspend Retrofit POST calls for sales days: fetching the last one, fetching a filtered
 * list, and saving.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.SalesDayByConditionRequest
import pt.dorririx.zsposmobile.api.zapi.model.SalesDayListResponse
import pt.dorririx.zsposmobile.api.zapi.model.SalesDayRequest
import pt.dorririx.zsposmobile.api.zapi.model.SalesDayResponse
import pt.dorririx.zsposmobile.api.zapi.model.SaveSalesDaysRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface SalesDayService {

    /**
     * getLastInstance decodes into a single SalesDayResponse, while getInstances returns a
     * SalesDayListResponse.
     */
    @POST("salesday/getLastInstance")
    suspend fun getLastSalesDay(@Body body: SalesDayRequest): ZapiRW<SalesDayResponse>

    /**
     * Despite the method name, the body is a SalesDayByConditionRequest, and the fields that type
     * carries decide the filter.
     */
    @POST("salesday/getInstances")
    suspend fun getSalesDayByDate(@Body body: SalesDayByConditionRequest): ZapiRW<SalesDayListResponse>

    @POST("salesday/saveInstances")
    suspend fun saveSalesDays(@Body body: SaveSalesDaysRequest): ZapiRW<Unit>

}

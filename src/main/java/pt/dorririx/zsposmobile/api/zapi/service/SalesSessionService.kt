/*
 * Declares suspend Retrofit POST calls for sales sessions: fetching the open one, listing, and
 * saving. Each must be called from a coroutine.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.OpenSaleSessionRequest
import pt.dorririx.zsposmobile.api.zapi.model.SalesSessionResponse
import pt.dorririx.zsposmobile.api.zapi.model.SalesSessionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveSalesSessionRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleSaleSessionResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface SalesSessionService {

    /**
     * Returns a SingleSaleSessionResponse, not the list type SalesSessionResponse that
     * getInstances uses.
     */
    @POST("salessessions/getOpenSaleSessionInstance")
    suspend fun getOpenSaleSessionInstance(@Body req: OpenSaleSessionRequest): ZapiRW<SingleSaleSessionResponse>

    @POST("salessessions/getInstances")
    suspend fun getInstances(@Body req: SalesSessionsRequest): ZapiRW<SalesSessionResponse>

    /**
     * The save payload is typed Unit, so only the ZapiRW wrapper carries a result.
     */
    @POST("salessessions/saveInstances")
    suspend fun saveInstances(@Body req: SaveSalesSessionRequest): ZapiRW<Unit>

}

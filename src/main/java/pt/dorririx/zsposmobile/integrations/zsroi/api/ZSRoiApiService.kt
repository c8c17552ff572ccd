/*
 * Retrofit interface for the ZSRoi online-order endpoints. Every call is a POST with a JSON body,
 * resolved under the versioned base URL. Most calls return the nullable Zapi envelope directly.
 * getOrders returns the raw Response, so the caller can see the HTTP status, such as a 204 with no
 * body.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api

import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.AcceptOrderRequest
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.DenyOrderRequest
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ReadyOrderRequest
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrdersRequest
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrdersResponse
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiPing
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * ZSRoi online-orders interface of the back office (Zapi envelope: Response.statusCode,
 * statusMessage, content).
 */
interface ZSRoiApiService {

    /**
     * ping, setOnline and setOffline all send the same ZSRoiPing body; only the path differs.
     */
    @POST("zsroi/ping")
    suspend fun ping(@Body ping: ZSRoiPing): ZapiRW<Any>?

    @POST("zsroi/setOnline")
    suspend fun setOnline(@Body ping: ZSRoiPing): ZapiRW<Any>?

    @POST("zsroi/setOffline")
    suspend fun setOffline(@Body ping: ZSRoiPing): ZapiRW<Any>?

    /** 204 when there is no new order. */
    @POST("zsroi/getOrders")
    suspend fun getOrders(@Body orders: ZSRoiOrdersRequest): Response<ZapiRW<ZSRoiOrdersResponse>>

    /**
     * readyOrder and deliverOrder share ReadyOrderRequest as their body.
     */
    @POST("zsroi/acceptOrder")
    suspend fun acceptOrder(@Body request: AcceptOrderRequest): ZapiRW<Any>?

    @POST("zsroi/readyOrder")
    suspend fun readyOrder(@Body request: ReadyOrderRequest): ZapiRW<Any>?

    @POST("zsroi/deliverOrder")
    suspend fun deliverOrder(@Body request: ReadyOrderRequest): ZapiRW<Any>?

    @POST("zsroi/denyOrder")
    suspend fun denyOrder(@Body request: DenyOrderRequest): ZapiRW<Any>?
}

/*
 * Declares the suspend Retrofit POST calls for the operators endpoints: listing, listing those to
 * delete, fetching one, saving and deleting. Each call sends its request object as the POST body
 * and must be made from a coroutine.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.ActiveOperatorsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DeleteOperatorsRequest
import pt.dorririx.zsposmobile.api.zapi.model.OperatorResponse
import pt.dorririx.zsposmobile.api.zapi.model.OperatorsResponse
import pt.dorririx.zsposmobile.api.zapi.model.OperatorsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveOperatorsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleOperatorRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface OperatorsService {

    /**
     * Both this call and getOperatorsToDelete decode into OperatorsResponse; they differ only in
     * path and request type. getOperator instead returns a single OperatorResponse.
     */
    @POST("operators/getInstances")
    suspend fun getActiveOperators(@Body request: ActiveOperatorsRequest): ZapiRW<OperatorsResponse>

    @POST("operators/getInstancesToDelete")
    suspend fun getOperatorsToDelete(@Body request: OperatorsToDeleteRequest): ZapiRW<OperatorsResponse>

    @POST("operators/getInstance")
    suspend fun getOperator(@Body request: SingleOperatorRequest): ZapiRW<OperatorResponse>

    /**
     * sendOperators posts to saveInstances. It and deleteOperators return a ZapiRW with a Unit
     * payload.
     */
    @POST("operators/saveInstances")
    suspend fun sendOperators(@Body request: SaveOperatorsRequest): ZapiRW<Unit>

    @POST("operators/deleteInstances")
    suspend fun deleteOperators(@Body request: DeleteOperatorsRequest): ZapiRW<Unit>

}

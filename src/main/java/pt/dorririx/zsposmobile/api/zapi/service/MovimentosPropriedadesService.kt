/*
 * Declares two suspend Retrofit POST calls on the propertymovements endpoints. Both take the same
 * PropertyMovementsRequest body but decode into different response types.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.PropertyMovementsForMobileResponse
import pt.dorririx.zsposmobile.api.zapi.model.PropertyMovementsRequest
import pt.dorririx.zsposmobile.api.zapi.model.PropertyMovementsResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface MovimentosPropriedadesService {

    @POST("propertymovements/getInstances")
    suspend fun getPropertyMovements(@Body req: PropertyMovementsRequest): ZapiRW<PropertyMovementsResponse>

    /**
     * Uses the same request type as getPropertyMovements; only the path and the response type,
     * PropertyMovementsForMobileResponse, differ.
     */
    @POST("propertymovements/getInstancesForPosMobile")
    suspend fun getPropertyMovementsForPosMobile(@Body req: PropertyMovementsRequest): ZapiRW<PropertyMovementsForMobileResponse>
}

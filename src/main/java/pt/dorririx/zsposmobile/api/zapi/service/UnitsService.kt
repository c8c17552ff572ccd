/*
 * Retrofit endpoints for units: each method posts its request object as the body to a path
 * relative to the base URL, and suspends until the ZapiRW-wrapped reply arrives.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.SaveUnitsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleUnitRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleUnitResponse
import pt.dorririx.zsposmobile.api.zapi.model.UnitsRequest
import pt.dorririx.zsposmobile.api.zapi.model.UnitsResponse
import pt.dorririx.zsposmobile.api.zapi.model.UnitsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface UnitsService {
    @POST("units/getInstances")
    suspend fun getUnits(
        @Body request: UnitsRequest
    ): ZapiRW<UnitsResponse>

     /**
      * Returns the same UnitsResponse type as getUnits, so both lists are parsed the same way.
      */
     @POST("units/getInstancesToDelete")
    suspend fun getUnitsToDelete(
        @Body request: UnitsToDeleteRequest
    ): ZapiRW<UnitsResponse>


    /**
     * Typed ZapiRW<Unit>, so the reply carries no content beyond the wrapper itself, as with
     * saveUnits.
     */
    @POST("units/deleteInstance")
    suspend fun deleteUnit(
        @Body request: SingleUnitRequest
    ): ZapiRW<Unit>

    @POST("units/saveInstances")
    suspend fun saveUnits(
        @Body request: SaveUnitsRequest
    ): ZapiRW<Unit>

    @POST("units/getInstance")
    suspend fun getSingleUnit(
        @Body request: SingleUnitRequest
    ): ZapiRW<SingleUnitResponse>


}

/*
 * Declares suspend Retrofit POST calls for production centres: fetching one, listing, listing
 * those to delete, saving and deleting. The paths use the spelling productioncentres, and all
 * three reads decode into the same ProductionCenterResponse type.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenterRequest
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenterResponse
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCentersToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveProductionCenterRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleProductionCenterRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface ProductionCentersService {

    /**
     * SingleProductionCenterRequest is the body both here and in deleteProductionCentres, so one
     * request object can drive both a fetch and a delete.
     */
    @POST("productioncentres/getInstance")
    suspend fun getSingleProductionCenter(@Body req: SingleProductionCenterRequest): ZapiRW<ProductionCenterResponse>

    @POST("productioncentres/getInstances")
    suspend fun getProductionCentres(@Body req: ProductionCenterRequest): ZapiRW<ProductionCenterResponse>

    @POST("productioncentres/getInstancesToDelete")
    suspend fun getProductionCentresToDelete(@Body req: ProductionCentersToDeleteRequest): ZapiRW<ProductionCenterResponse>

    /**
     * Save and delete post to the singular saveInstance and deleteInstance paths and return a Unit
     * payload.
     */
    @POST("productioncentres/saveInstance")
    suspend fun saveProductionCentres(@Body req: SaveProductionCenterRequest): ZapiRW<Unit>

    @POST("productioncentres/deleteInstance")
    suspend fun deleteProductionCentres(@Body req: SingleProductionCenterRequest): ZapiRW<Unit>
}

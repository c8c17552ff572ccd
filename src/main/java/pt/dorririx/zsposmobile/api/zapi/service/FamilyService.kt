/*
 * Retrofit POST endpoints for syncing families. They fetch families in bulk or one at a time, save
 * batches, and list and delete the ones removed. Each reply comes in the ZapiRW envelope, and
 * writes return Unit.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.DeleteFamiliesRequest
import pt.dorririx.zsposmobile.api.zapi.model.FamiliesRequest
import pt.dorririx.zsposmobile.api.zapi.model.FamiliesResponse
import pt.dorririx.zsposmobile.api.zapi.model.FamiliesToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveFamiliesRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleFamilyRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleFamilyResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import retrofit2.http.Body
import retrofit2.http.POST

interface FamilyService {

    @POST("families/getInstances")
    suspend fun getFamilies(@Body req: FamiliesRequest): ZapiRW<FamiliesResponse>

    @POST("families/saveInstances")
    suspend fun saveFamilies(@Body req: SaveFamiliesRequest): ZapiRW<Unit>

    @POST("families/getInstance")
    suspend fun getSingleFamily(@Body req: SingleFamilyRequest): ZapiRW<SingleFamilyResponse>

    /**
     * This returns FamiliesResponse, the same type as getFamilies, so both lists share one model.
     */
    @POST("families/getInstancesToDelete")
    suspend fun getFamiliesToDelete(@Body req: FamiliesToDeleteRequest): ZapiRW<FamiliesResponse>

    @POST("families/deleteInstances")
    suspend fun deleteFamilies(@Body req: DeleteFamiliesRequest): ZapiRW<Unit>

}

/*
 * Retrofit POST endpoints that keep exemption reasons in step with the server. They read reasons
 * in bulk or one at a time, save batches, and find and delete the ones removed. Each call returns
 * the ZapiRW envelope, and the writes carry only Unit.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.DeleteExemptionReasonsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ExemptionReasonsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ExemptionReasonsResponse
import pt.dorririx.zsposmobile.api.zapi.model.ExemptionReasonsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveExemptionReasonsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleExemptionReasonRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleExemptionReasonResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import retrofit2.http.Body
import retrofit2.http.POST

interface ExemptionReasonsService {
    @POST("exemptionreasons/getInstances")
    suspend fun getExemptionReasons(@Body req: ExemptionReasonsRequest): ZapiRW<ExemptionReasonsResponse>

    @POST("exemptionreasons/saveInstances")
    suspend fun saveExemptionReasons(@Body req: SaveExemptionReasonsRequest): ZapiRW<Unit>

    @POST("exemptionreasons/getInstance")
    suspend fun getSingleExemptionReason(@Body req: SingleExemptionReasonRequest): ZapiRW<SingleExemptionReasonResponse>

    /**
     * This returns the same ExemptionReasonsResponse type as the full list, so one parser handles
     * both.
     */
    @POST("exemptionreasons/getInstancesToDelete")
    suspend fun getExemptionReasonsToDelete(@Body req: ExemptionReasonsToDeleteRequest): ZapiRW<ExemptionReasonsResponse>

    /**
     * Deleting is a separate server call with its own request type; finding the reasons to delete
     * does not remove them.
     */
    @POST("exemptionreasons/deleteInstances")
    suspend fun deleteExemptionReasons(@Body req: DeleteExemptionReasonsRequest): ZapiRW<Unit>
}

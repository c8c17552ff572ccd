/*
 * Declares the Retrofit calls for the cashflowmotives endpoints: listing, fetching one, listing
 * those to delete, saving and deleting. Each method is a suspend function, so it must be called
 * from a coroutine. Retrofit sends the argument as the body of a POST to the given path, resolved
 * against the base URL of the Retrofit instance that builds this interface.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.DeleteMotivosMovCaixaRequest
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixaResponse
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovimentoCaixaRequest
import pt.dorririx.zsposmobile.api.zapi.model.MotivosMovCaixaRequest
import pt.dorririx.zsposmobile.api.zapi.model.MotivosMovCaixaResponse
import pt.dorririx.zsposmobile.api.zapi.model.MotivosMovCaixaToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveMotivosMovCaixaRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface MotivosMovCaixaService {

    /**
     * Both this call and getInstancesToDelete decode into MotivosMovCaixaResponse, so the same
     * handling code can read either result.
     */
    @POST("cashflowmotives/getInstances")
    suspend fun getMotivosMovCaixa(@Body req: MotivosMovCaixaRequest): ZapiRW<MotivosMovCaixaResponse>

    /**
     * The save and delete calls type their payload as Unit, so a caller can read only what the
     * ZapiRW wrapper itself holds.
     */
    @POST("cashflowmotives/saveInstances")
    suspend fun saveInstances(@Body req: SaveMotivosMovCaixaRequest): ZapiRW<Unit>

    @POST("cashflowmotives/getInstance")
    suspend fun getSingleMotivoMovCaixa(@Body req: MotivoMovimentoCaixaRequest): ZapiRW<MotivoMovCaixaResponse>

    @POST("cashflowmotives/getInstancesToDelete")
    suspend fun getInstancesToDelete(@Body req: MotivosMovCaixaToDeleteRequest): ZapiRW<MotivosMovCaixaResponse>

    @POST("cashflowmotives/deleteInstances")
    suspend fun deleteInstances(@Body req: DeleteMotivosMovCaixaRequest): ZapiRW<Unit>
}

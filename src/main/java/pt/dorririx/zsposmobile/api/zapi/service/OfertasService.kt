/*
 * Declares suspend Retrofit POST calls that read and save Ofertas data through the cancellations
 * endpoints rather than a path named after ofertas.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.OfertasRequest
import pt.dorririx.zsposmobile.api.zapi.model.OfertasResponse
import pt.dorririx.zsposmobile.api.zapi.model.SaveOfertasRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface OfertasService {

    @POST("cancellations/getInstances")
    suspend fun getOfertas(@Body req: OfertasRequest): ZapiRW<OfertasResponse>

    /**
     * The payload is typed Unit, so only the ZapiRW wrapper carries anything back.
     */
    @POST("cancellations/saveInstances")
    suspend fun saveOfertas(@Body req: SaveOfertasRequest): ZapiRW<Unit>

}

/*
 * Declares one suspend Retrofit POST call that fetches technical cards from
 * technicalcards/getInstances into a TechnicalCardsResponse.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.TechnicalCardsRequest
import pt.dorririx.zsposmobile.api.zapi.model.TechnicalCardsResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface TechnicalCardsService {

    @POST("technicalcards/getInstances")
    suspend fun getInstances(@Body request: TechnicalCardsRequest): ZapiRW<TechnicalCardsResponse>

}

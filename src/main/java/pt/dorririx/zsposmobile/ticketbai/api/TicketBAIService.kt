/*
 * Declares a Retrofit endpoint that posts a TBaiRequest relative to the base URL and suspends
 * until the parsed TBaiResponse arrives.
 */
package pt.dorririx.zsposmobile.ticketbai.api

import pt.dorririx.zsposmobile.ticketbai.api.data.TBaiResponse
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.TBaiRequest

import retrofit2.http.Body
import retrofit2.http.POST

interface TicketBAIService {
    @POST("api/v1/invoice")
    suspend fun register(@Body request: TBaiRequest): TBaiResponse
}

/*
 * Retrofit interface for two POST calls whose paths are relative to the configured base URL. Each
 * request body is serialised by Retrofit's converter and each reply is parsed into the response
 * type. Being suspend functions that return the body, they throw when the call fails.
 */
package pt.dorririx.zsposmobile.integrations.paytef.api

import pt.dorririx.zsposmobile.integrations.paytef.data.PaytefPollRequest
import pt.dorririx.zsposmobile.integrations.paytef.data.PaytefPollResponse
import pt.dorririx.zsposmobile.integrations.paytef.data.PaytefRequest
import pt.dorririx.zsposmobile.integrations.paytef.data.PaytefStartResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** Local HTTP API of the Paytef app. */
interface PaytefAPIService {

    @POST("transaction/start")
    suspend fun startTransaction(@Body request: PaytefRequest): PaytefStartResponse

    @POST("transaction/poll")
    suspend fun pollTransaction(@Body request: PaytefPollRequest): PaytefPollResponse
}

/*
 * Declares a single suspend Retrofit POST call that reads sync log entries from
 * synclog/getInstances and decodes them into SynclogResponse.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.SyncLogRequest
import pt.dorririx.zsposmobile.api.zapi.model.SynclogResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface SyncLogService {
    @POST("synclog/getInstances")
    suspend fun getSyncLog(@Body req: SyncLogRequest): ZapiRW<SynclogResponse>
}

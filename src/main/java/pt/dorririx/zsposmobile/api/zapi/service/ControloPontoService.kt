/*
 * A single Retrofit POST uploads a batch of time-register records, and only the ZapiRW envelope
 * comes back.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.SaveControloPontoRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import retrofit2.http.Body
import retrofit2.http.POST

interface ControloPontoService {

    @POST("timeregisters/saveInstances")
    suspend fun saveControlosPonto(@Body req: SaveControloPontoRequest): ZapiRW<Unit>
}

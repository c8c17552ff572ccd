/*
 * Retrofit POST endpoints that read ATCUD records and save a batch of them. Each endpoint is a
 * suspend call with a JSON body and returns the ZapiRW envelope.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ATCUDRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.ATCUDResponse
import pt.dorririx.zsposmobile.api.zapi.model.SaveATCUDSRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import retrofit2.http.Body
import retrofit2.http.POST

interface ATCUDService {

    @POST("atcuds/getInstances")
    suspend fun getATCUDs(@Body req: ATCUDRequestWrapper): ZapiRW<ATCUDResponse>

    @POST("atcuds/saveInstances")
    suspend fun saveATCUDs(@Body req: SaveATCUDSRequest): ZapiRW<Unit>

}

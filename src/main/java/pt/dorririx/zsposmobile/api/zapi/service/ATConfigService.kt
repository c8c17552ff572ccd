/*
 * Retrofit POST endpoints that read one AT configuration and save one.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ATConfigRequest
import pt.dorririx.zsposmobile.api.zapi.model.ATConfigResponse
import pt.dorririx.zsposmobile.api.zapi.model.SaveATConfigRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import retrofit2.http.Body
import retrofit2.http.POST

interface ATConfigService {

    @POST("atconfigurations/getInstance")
    suspend fun getATConfig(@Body req: ATConfigRequest): ZapiRW<ATConfigResponse>

    /**
     * Unlike the batch saves in this package, which return Unit, saving here returns an
     * ATConfigResponse inside the envelope.
     */
    @POST("atconfigurations/saveInstance")
    suspend fun saveATConfig(@Body atConfig: SaveATConfigRequest): ZapiRW<ATConfigResponse>

}

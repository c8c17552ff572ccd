/*
 * Declares suspend Retrofit POST calls that read and save document print configurations under
 * documentprintconfigurations.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfigRequest
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfigResponse
import pt.dorririx.zsposmobile.api.zapi.model.SavePrinterConfigRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface PrinterConfigService {

    /**
     * getPrinterConfig posts to getInstances, while savePrinterConfigs posts to the singular
     * saveInstance. The save payload is typed Unit.
     */
    @POST("documentprintconfigurations/getInstances")
    suspend fun getPrinterConfig(@Body body: PrinterConfigRequest): ZapiRW<PrinterConfigResponse>

    @POST("documentprintconfigurations/saveInstance")
    suspend fun savePrinterConfigs(@Body body: SavePrinterConfigRequest): ZapiRW<Unit>

}

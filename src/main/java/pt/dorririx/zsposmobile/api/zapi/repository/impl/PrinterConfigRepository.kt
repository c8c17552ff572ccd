/*
 * Loads and saves printer configurations through PrinterConfigService, with each call run inside
 * base.safeApiCall and the auth hash from base placed in each request's hash field. Reads unwrap
 * the nested response to a list, and saves map the status code to a Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfigRequest
import pt.dorririx.zsposmobile.api.zapi.model.SavePrinterConfigRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PrinterConfigRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.PrinterConfigService

class PrinterConfigRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: PrinterConfigService
) : PrinterConfigRepositoryInterface {

    override suspend fun getPrinterConfigs(): Result<List<pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig>> {
        return base.safeApiCall {
            // The fetch request sends an empty docPrintConfigs list alongside the hash. The
            // configurations come back in the response's docPrintConfigs field.
            val request = PrinterConfigRequest(
                hash = base.getAuthHash(),
                docPrintConfigs = emptyList()
            )
            // A null at any level of the response chain yields a successful empty list.
            Result.success(service.getPrinterConfig(request).response?.content?.docPrintConfigs ?: emptyList())
        }
    }

    override suspend fun savePrinterConfigs(list: List<pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig>): Result<Unit> {
        return base.safeApiCall {
            val request = SavePrinterConfigRequest(
                hash = base.getAuthHash(),
                configs = list
            )
            val res = service.savePrinterConfigs(request)
            // Status 200 or 201 means success. A missing response or any other code produces a
            // failure carrying the server's message or a fixed fallback.
            if (res.response?.statusCode == 200 || res.response?.statusCode == 201) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(res.response?.statusMessage ?: "Failed to save printer configs"))
            }
        }
    }
}

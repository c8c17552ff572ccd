/*
 * Suspend contract to read all printer configurations, with no filter or paging, and to save a
 * list of them.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig

interface PrinterConfigRepositoryInterface {

    suspend fun getPrinterConfigs(): Result<List<PrinterConfig>>
    suspend fun savePrinterConfigs(list: List<PrinterConfig>): Result<Unit>
}

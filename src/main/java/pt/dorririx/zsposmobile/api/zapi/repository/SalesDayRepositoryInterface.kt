/*
 * Suspend contract for CaixaDia records: one found by condition or the last one, either possibly
 * null, and batch save.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.caixa.CaixaDia

interface SalesDayRepositoryInterface {

    suspend fun getSalesDayWithCondition(condition: String): Result<CaixaDia?>
    suspend fun getLastSalesDay(): Result<CaixaDia?>
    suspend fun saveSalesDays(salesDays: List<CaixaDia>): Result<Unit>
}

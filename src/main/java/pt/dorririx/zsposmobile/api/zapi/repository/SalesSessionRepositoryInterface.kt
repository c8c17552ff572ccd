/*
 * Suspend contract for CaixaSessao records: a list matching a condition, the open session for a
 * data string (possibly null), and batch save.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.caixa.CaixaSessao

interface SalesSessionRepositoryInterface {

    suspend fun getSalesSessions(condition: String): Result<List<CaixaSessao>>

    suspend fun getOpenSaleSessionInstance(data: String): Result<CaixaSessao?>

    suspend fun saveSalesSessions(sessions: List<CaixaSessao>): Result<Unit>
}

/*
 * Fetches and saves CaixaSessao records through SalesSessionService, building each request with
 * base.getAuthHash() and running every call inside base.safeApiCall, so callers get a Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.OpenSaleSessionRequest
import pt.dorririx.zsposmobile.api.zapi.model.SalesSessionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveSalesSessionRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleConditionRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SalesSessionRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.SalesSessionService
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao

class SalesSessionRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: SalesSessionService,
) : SalesSessionRepositoryInterface {

    override suspend fun getOpenSaleSessionInstance(data: String): Result<CaixaSessao?> =  base.safeApiCall {
        val req = OpenSaleSessionRequest(base.getAuthHash(), 1, data)
        // A missing response, content or caixaSessao gives Result.success(null) rather than a
        // failure, because let runs on the nullable chain and passes the null through.
        service.getOpenSaleSessionInstance(req).response?.content?.caixaSessao.let { Result.success(it) }
    }

    override suspend fun getSalesSessions(condition: String): Result<List<CaixaSessao>> =  base.safeApiCall {
        val req = SalesSessionsRequest(base.getAuthHash(), SingleConditionRequest(condition))
        // A null anywhere in the response chain becomes an empty list.
        service.getInstances(req).response?.content?.caixaSessoes.let { Result.success(it ?: emptyList()) }
    }

    override suspend fun saveSalesSessions(sessions: List<CaixaSessao>): Result<Unit> = base.safeApiCall {
        val req = SaveSalesSessionRequest(base.getAuthHash(), sessions)
        val resp = service.saveInstances(req).response
        // Only status 200 or 201 counts as saved; any other code, or a null response, fails with
        // the server's statusMessage, or the default text when that is absent.
        if (resp?.statusCode == 200 || resp?.statusCode == 201) Result.success(Unit)
        else Result.failure(Exception(resp?.statusMessage ?: "Failed to save sales sessions"))
    }
}

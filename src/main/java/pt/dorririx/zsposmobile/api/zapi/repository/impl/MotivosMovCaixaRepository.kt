/*
 * Wraps the motivos de movimento de caixa calls of MotivosMovCaixaService behind the repository
 * interface and turns each reply into a Result. Every method runs its body inside
 * base.safeApiCall. Each one first takes an authhash from base, builds a request object around it,
 * calls one service method and reads response.response. Reads return the content's motivos or
 * motivo, and a missing response or content gives an empty list or null. Writes succeed only on
 * status 200 or 201.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.model.CodeRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DeleteMotivosMovCaixaRequest
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovimentoCaixaRequest
import pt.dorririx.zsposmobile.api.zapi.model.MotivosMovCaixaRequest
import pt.dorririx.zsposmobile.api.zapi.model.MotivosMovCaixaToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveMotivosMovCaixaRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.MotivosMovCaixaRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.MotivosMovCaixaService
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades

/**
 * Both dependencies are injected: base supplies the authhash and the call wrapper, and service
 * performs the remote requests.
 */
class MotivosMovCaixaRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: MotivosMovCaixaService
) : MotivosMovCaixaRepositoryInterface {

    /**
     * The offset is page * 50, so page 2 gives offset 100. lastUpdate is placed unchanged between
     * double quotes in the condition text.
     */
    override suspend fun getMotivosMovCaixa(lastUpdate: String, page: Int): Result<List<MotivoMovCaixa>> {
        return base.safeApiCall {
            val authhash = base.getAuthHash()
            // Pages of 50 records, ordered by last update
            val conditions = ConditionsRequest(
                "lastupdate > \"$lastUpdate\"",
                "lastupdate;ASC",
                50,
                page * 50
            )
            val request = MotivosMovCaixaRequest(authhash, conditions)
            val response = service.getMotivosMovCaixa(request)
            val content = response.response?.content
            // A null response or content becomes an empty list, which looks the same to a caller
            // as a page with no newer records.
            val motivos = content?.motivos ?: emptyList()
            Result.success(motivos)
        }
    }

    override suspend fun getSingleMotivoMovCaixa(idMotivo: String): Result<MotivoMovCaixa?> {
        return base.safeApiCall {
            val authhash = base.getAuthHash()
            val request = MotivoMovimentoCaixaRequest(authhash, CodeRequest(idMotivo))
            val response = service.getSingleMotivoMovCaixa(request)
            val content = response.response?.content
            // Missing content and a missing motivo both come back as a successful null, not as a
            // failure.
            Result.success(content?.motivo)
        }
    }

    override suspend fun saveMotivosMovCaixa(motivos: List<MotivoMovCaixa>): Result<Unit> {
        return base.safeApiCall {
            val authhash = base.getAuthHash()
            val request = SaveMotivosMovCaixaRequest(authhash, motivos)
            val response = service.saveInstances(request)
            val statusCode = response.response?.statusCode
            // Any other code, including a null statusCode when response.response is absent,
            // becomes a failure carrying the server's statusMessage or the fixed text.
            if (statusCode == 201 || statusCode == 200) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.response?.statusMessage ?: "Error saving motives"))
            }
        }
    }

    override suspend fun getMotivosMovCaixaToDelete(): Result<List<MotivoMovCaixa>> {
        return base.safeApiCall {
            val authhash = base.getAuthHash()
            // The request carries the local database's last deleted date for the motivos_movcaixa
            // table, unchanged.
            val lastDate = DbAdapterEntidades.getLastDeletedDate("motivos_movcaixa")
            val request = MotivosMovCaixaToDeleteRequest(authhash, lastDate)
            val response = service.getInstancesToDelete(request)
            val content = response.response?.content
            val motivos = content?.motivos ?: emptyList()
            Result.success(motivos)
        }
    }

    override suspend fun deleteMotivoMovCaixa(idMotivo: String): Result<Unit> {
        return base.safeApiCall {
            val authhash = base.getAuthHash()
            // The single id is wrapped in a one-element list of CodeRequest, and success follows
            // the same 200 or 201 rule as saving.
            val request = DeleteMotivosMovCaixaRequest(authhash, listOf(CodeRequest(idMotivo)))
            val response = service.deleteInstances(request)
            val statusCode = response.response?.statusCode
            if (statusCode == 201 || statusCode == 200) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(response.response?.statusMessage ?: "Error deleting motives"))
            }
        }
    }
}

/*
 * Fetches, saves and deletes exemption reasons through ExemptionReasonsService and turns each
 * reply into a Result. Each method runs its request inside base.safeApiCall and stamps it with an
 * auth hash taken from base.getAuthHash() at call time. Reads unwrap response.response?.content by
 * casting it to the expected response model, so a missing body gives null or an empty list rather
 * than a failure. Writes judge success by the status code and otherwise return a ZSException built
 * from a string resource plus the server's status message.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.model.CodeRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DeleteExemptionReasonsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ExemptionReasonsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ExemptionReasonsResponse
import pt.dorririx.zsposmobile.api.zapi.model.ExemptionReasonsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveExemptionReasonsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleExemptionReasonRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleExemptionReasonResponse
import pt.dorririx.zsposmobile.api.zapi.model.SingleLastUpdateRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ExemptionReasonsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.ExemptionReasonsService
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.models.ExemptionReason

class ExemptionReasonsRepository @Inject constructor(
    val base: BaseRepositoryInterface,
    val service: ExemptionReasonsService,
) : ExemptionReasonsRepositoryInterface {

    override suspend fun getSingleExemptionReason(code: String): Result<ExemptionReason?> =
        base.safeApiCall {
            val response = service.getSingleExemptionReason(
                SingleExemptionReasonRequest(
                    authHash = base.getAuthHash(),
                    condition = CodeRequest(codigo = code)
                )
            )
            // A null wrapper, null content or a reply without an exemptionReason all give
            // success(null), so a caller cannot tell these cases apart.
            Result.success((response.response?.content as SingleExemptionReasonResponse?)?.exemptionReason)
        }

    override suspend fun getExemptionReasons(
        lastUpdate: String,
        pageIndex: Int
    ): Result<List<ExemptionReason>> = base.safeApiCall {
        // The offset grows with pageIndex from zero: pageIndex 2 sends offset 100 with limit 50,
        // so the first 100 matching records are skipped and up to the next 50 are returned.
        val response = service.getExemptionReasons(
            ExemptionReasonsRequest(
                // Pages of 50 records changed after lastUpdate, oldest first
                conditions = ConditionsRequest(
                    condition = "lastupdate > \"${lastUpdate}\"",
                    order = "lastupdate;ASC", limit = 50,
                    offset = 50 * pageIndex
                ),
                authHash = base.getAuthHash()
            )
        )
        // A missing body maps to an empty list, which looks the same as asking for a page past the
        // last record.
        Result.success(
            (response.response?.content as ExemptionReasonsResponse?)?.exemptionReasons ?: emptyList()
        )
    }

    override suspend fun getExemptionReasonsToDelete(): Result<List<ExemptionReason>> = base.safeApiCall {
        // The cut-off is the last deletion date the local database holds under "exemptionreason",
        // read each time this is called, so it follows whatever that table stores.
        val response = service.getExemptionReasonsToDelete(
            ExemptionReasonsToDeleteRequest(
                condition = SingleLastUpdateRequest(DbAdapterEntidades.getLastDeletedDate("exemptionreason")),
                authHash = base.getAuthHash()
            )
        )
        Result.success(
            (response.response?.content as ExemptionReasonsResponse?)?.exemptionReasons ?: emptyList()
        )
    }

    override suspend fun saveExemptionReasons(exemptionReasons: List<ExemptionReason>): Result<Unit> = base.safeApiCall {
        val response = service.saveExemptionReasons(
            SaveExemptionReasonsRequest(
                authHash = base.getAuthHash(),
                exemptionReasons = exemptionReasons
            )
        )
        // Only 200 and 201 count as success; if the response wrapper is null the call fails too,
        // with an empty status message in the error.
        if (response.response?.statusCode == 201 || response.response?.statusCode == 200) {
            Result.success(Unit)
        } else {
            Result.failure(
                ZSException(
                    MessageResource.ResourceStringWithMessage(
                        pt.dorririx.zsposmobile.R.string.erro_guardar_motivos_isencao_api,
                        response.response?.statusMessage ?: ""
                    )
                )
            )
        }
    }

    override suspend fun deleteExemptionReason(code: String): Result<Unit> = base.safeApiCall {
        // Sends a single code even though the request's condition takes a list of codes.
        val response = service.deleteExemptionReasons(
            DeleteExemptionReasonsRequest(
                authHash = base.getAuthHash(),
                condition = listOf(CodeRequest(codigo = code))
            )
        )
        // Same status rule as saving, but the error uses the deletion message resource.
        if (response.response?.statusCode == 201 || response.response?.statusCode == 200) {
            Result.success(Unit)
        } else {
            Result.failure(
                ZSException(
                    MessageResource.ResourceStringWithMessage(
                        pt.dorririx.zsposmobile.R.string.erro_eliminar_motivos_isencao_api,
                        response.response?.statusMessage ?: ""
                    )
                )
            )
        }
    }
}

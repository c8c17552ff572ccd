/*
 * Remote family data is read, saved and deleted through FamilyService, with each method wrapped in
 * base.safeApiCall and sending the auth hash from base. Reads return the response content's family
 * or families, and a missing list becomes empty rather than a failure. Saves and deletes succeed
 * only when the response status code is 200 or 201. Any other code, or a null response, gives a
 * failure. The cutoff for listing families to delete comes from the local database's last deleted
 * date for "family", not from a caller argument.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.CodeRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DeleteFamiliesRequest
import pt.dorririx.zsposmobile.api.zapi.model.FamiliesRequest
import pt.dorririx.zsposmobile.api.zapi.model.FamiliesToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveFamiliesRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleFamilyRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleLastUpdateRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.FamilyRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.FamilyService
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.models.Familia

class FamilyRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: FamilyService
) : FamilyRepositoryInterface {

    // Implementacao de familias
    override suspend fun getSingleFamily(familyCode: String): Result<Familia?> =
        base.safeApiCall {
            val  result = service.getSingleFamily(
                SingleFamilyRequest(
                    authHash = base.getAuthHash(),
                    condition = CodeRequest(familyCode)
                )
            )
            // Each step is null-safe, so an absent response, content or family gives a success
            // holding null rather than a failure.
            Result.success(result.response?.content?.family)
        }

    override suspend fun getFamilies(lastUpdate: String, page: Int): Result<List<Familia>> =
        base.safeApiCall {
            // Pages hold 50 rows ordered by lastupdate ascending, strictly newer than lastUpdate.
            // Page is zero-based, so page 0 gives offset 0 and page 2 gives offset 100, which is
            // rows 101 to 150.
            val result = service.getFamilies(
                FamiliesRequest(
                    authHash = base.getAuthHash(),
                    condition = ConditionsRequest(
                        condition = "lastupdate > \"$lastUpdate\"",
                        order = "lastupdate;ASC",
                        limit = 50,
                        offset = page * 50
                    )
                )
            )
            // An empty page and a response with no content both come back as an empty list, so the
            // two cases look the same to callers.
            Result.success(result.response?.content?.families ?: listOf())
        }

    override suspend fun saveFamilies(families: List<Familia>): Result<Unit> =
        base.safeApiCall {
            val authenticationHash = base.getAuthHash()

            service.saveFamilies(
                SaveFamiliesRequest(
                    authHash = authenticationHash,
                    families = families
                )
            ).also {
                val content = it.response?.content
            }.run {
                // A null response makes statusCode null, so it falls to the failure branch with an
                // empty message.
                when (response?.statusCode) {
                    201, 200 -> Result.success(Unit)
                    else -> Result.failure(Exception(response?.statusMessage ?: ""))
                }
            }
        }

    override suspend fun getFamiliesToDelete(): Result<List<Familia>> =
        base.safeApiCall {
            val result = service.getFamiliesToDelete(
                FamiliesToDeleteRequest(
                    authHash = base.getAuthHash(),
                    condition = SingleLastUpdateRequest(
                        lastUpdate = DbAdapterEntidades.getLastDeletedDate("family")
                    )
                )
            )
            Result.success(result.response?.content?.families ?: listOf())
        }

    override suspend fun deleteFamily(familyCode: String): Result<Unit> =
        base.safeApiCall {
            val authenticationHash = base.getAuthHash()
            // The request carries a list of codes, but only this single code is sent.
            val codes = listOf(CodeRequest(familyCode))

            val result = service.deleteFamilies(
                DeleteFamiliesRequest(
                    authHash = authenticationHash,
                    familyCodes = codes
                )
            )

            // Unlike saveFamilies, a failure here wraps a ZSException built from the
            // erro_eliminar_families string resource plus the server's status message.
            when (result.response?.statusCode) {
                201, 200 -> Result.success(Unit)
                else -> Result.failure(
                    ZSException(
                        MessageResource.ResourceStringWithMessage(
                            R.string.erro_eliminar_families,
                            result.response?.statusMessage ?: ""
                        )
                    )
                )
            }
        }
}

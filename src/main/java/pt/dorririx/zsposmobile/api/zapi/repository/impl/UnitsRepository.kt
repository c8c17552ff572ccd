/*
 * Wraps a units service in a repository whose calls each fetch an auth hash from the base
 * repository first, build a typed request around it, and run inside base.safeApiCall. Read calls
 * cast the response content to the expected response type and turn missing data into an empty list
 * or null. Write calls judge success only by the status code.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.CodeRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveUnitsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleLastUpdateRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleUnitRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleUnitResponse
import pt.dorririx.zsposmobile.api.zapi.model.UnitsRequest
import pt.dorririx.zsposmobile.api.zapi.model.UnitsResponse
import pt.dorririx.zsposmobile.api.zapi.model.UnitsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.UnitsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.UnitsService
import pt.dorririx.zsposmobile.models.Unidade

/**
 * The base repository supplies both the auth hash and the call wrapper.
 */
class UnitsRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: UnitsService
): UnitsRepositoryInterface {

    override suspend fun getUnits(condition: String, page: Int): Result<List<Unidade>> = base.safeApiCall {
        val main = base.getAuthHash()
        // Pages hold 50 units each, oldest lastupdate first, so page 0 starts at offset 0 and page
        // 2 at offset 100.
        val conditions = ConditionsRequest(
            condition = condition,
            order = "lastupdate;ASC",
            limit = 50,
            offset = page * 50
        )
        val request = UnitsRequest(
            authHash = main,
            condtions = conditions
        )

        val response = service.getUnits(request)
        // A null response, null content or null unit list all give an empty list, so an empty
        // result does not tell these cases apart.
        val units = (response.response?.content as UnitsResponse?)?.units ?: emptyList()
        Result.success(units)
    }

    override suspend fun getSingleUnit(code: String): Result<Unidade?> = base.safeApiCall {
        val main = base.getAuthHash()
        val choice = CodeRequest(code)
        val request = SingleUnitRequest(authHash = main, condtion = choice)

        val response = service.getSingleUnit(request)
        // Yields null when the response or its content is absent.
        val unit = (response.response?.content as SingleUnitResponse?)?.unit

        Result.success(unit)
    }

    override suspend fun saveUnits(units: List<Unidade>): Result<Unit> = base.safeApiCall {
        val main = base.getAuthHash()
        val request = SaveUnitsRequest(
            authHash = main,
            units = units
        )

        val response = service.saveUnits(request)

        // Only 200 or 201 count as saved; a missing response fails the same way as any other
        // status.
        if (response.response?.statusCode == 201 || response.response?.statusCode == 200) {
            Result.success(Unit)
        } else {
            // The server's status message is preferred, and the fixed text is used only when it is
            // null.
            Result.failure(Exception(response.response?.statusMessage ?: "Failed to save units"))
        }
    }

    override suspend fun getUnitsToDelete(lastUpdate: String): Result<List<Unidade>> = base.safeApiCall {
        val main = base.getAuthHash()
        // Asks for the units flagged for deletion relative to the given lastUpdate value.
        val single = SingleLastUpdateRequest(lastUpdate = lastUpdate)
        val request = UnitsToDeleteRequest(authHash = main, condtion = single)

        val response = service.getUnitsToDelete(request)
        val units = (response.response?.content as UnitsResponse?)?.units ?: emptyList()

        Result.success(units)
    }

    override suspend fun deleteUnit(code: String): Result<Unit> = base.safeApiCall {
        val main = base.getAuthHash()
        val choice = CodeRequest(code)
        // Deletion reuses the single-unit request shape, matched by code.
        val request = SingleUnitRequest(authHash = main, condtion = choice)

        val response = service.deleteUnit(request)

        // Uses the same 200 or 201 rule as saveUnits.
        if (response.response?.statusCode == 201 || response.response?.statusCode == 200) {
            Result.success(Unit)
        } else {
            Result.failure(Exception(response.response?.statusMessage ?: "Failed to delete unit"))
        }
    }

}

/*
 * Implements the operator repository by turning each call into an authenticated request to
 * OperatorsService and mapping the reply to a Result. Every method first gets an auth hash from
 * base, wraps its arguments together with that hash, and calls one service endpoint. Read methods
 * then cast the response content to the expected type. Write methods check the status code
 * instead. Each body runs inside base.safeApiCall and returns its Result through it.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject

import pt.dorririx.zsposmobile.api.zapi.model.ActiveOperatorsRequest
import pt.dorririx.zsposmobile.api.zapi.model.CodeRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.DeleteOperatorsRequest
import pt.dorririx.zsposmobile.api.zapi.model.OperatorResponse
import pt.dorririx.zsposmobile.api.zapi.model.OperatorsResponse
import pt.dorririx.zsposmobile.api.zapi.model.OperatorsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveOperatorsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleLastUpdateRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleOperatorRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.OperatorsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.OperatorsService
import pt.dorririx.zsposmobile.models.Operator

class OperatorsRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: OperatorsService
) : OperatorsRepositoryInterface {

    // Fetches one page of 50 operators changed after lastUpdate, oldest first.
    override suspend fun getActiveOperators(
        lastUpdate: String,
        pageIndex: Int
    ): Result<List<Operator>> = base.safeApiCall {
        val hash = base.getAuthHash()
        // The offset is pageIndex * 50, so page 0 starts at row 0 and page 2 starts at row 100.
        // The filter puts lastUpdate in quotes and compares it against the lastupdate field.
        val conditionsRequest = ConditionsRequest(
            "lastupdate > \"$lastUpdate\"",
            "lastupdate;ASC",
            50,
            pageIndex * 50
        )
        val request = ActiveOperatorsRequest(hash, conditionsRequest)
        val response = service.getActiveOperators(request)
        
        // If the response or its content is missing, this yields null, and the elvis below turns
        // that into an empty list. Non-null content of another type throws ClassCastException,
        // because `as OperatorsResponse?` is not a safe cast.
        val operatorsResponse = response.response?.content as OperatorsResponse?
        val operators = operatorsResponse?.operators ?: emptyList()
        Result.success(operators)
    }

    override suspend fun getSingleOperator(operatorCode: String): Result<Operator?> = base.safeApiCall {
        val hash = base.getAuthHash()
        val request = SingleOperatorRequest(
            hash,
            CodeRequest(operatorCode)
        )
        val response = service.getOperator(request)
        
        // When the reply has no content or no operator, the caller gets a success holding null,
        // not a failure.
        val operatorResponse = response.response?.content as OperatorResponse?
        val operator = operatorResponse?.operator
        Result.success(operator)
    }

    override suspend fun getOperatorsToDelete(lastDeleteDate: String): Result<List<Operator>> = base.safeApiCall {
        val hash = base.getAuthHash()
        // The lastDeleteDate argument fills the request's single last-update field. An empty reply
        // gives a success with an empty list.
        val request = OperatorsToDeleteRequest(
            hash,
            SingleLastUpdateRequest(lastDeleteDate)
        )
        val response = service.getOperatorsToDelete(request)
        
        val operatorsResponse = response.response?.content as OperatorsResponse?
        val operators = operatorsResponse?.operators ?: emptyList()
        Result.success(operators)
    }

    override suspend fun sendOperators(operators: List<Operator>): Result<Unit> = base.safeApiCall {
        val hash = base.getAuthHash()
        val request = SaveOperatorsRequest(hash, operators)
        val response = service.sendOperators(request)
        
        // Only status 200 or 201 counts as success. A missing response leaves statusCode null,
        // which matches neither, so the call returns a failure.
        if (response.response?.statusCode == 201 || response.response?.statusCode == 200) {
            Result.success(Unit)
        } else {
            Result.failure(Exception("Failed to send operators"))
        }
    }

    override suspend fun deleteOperator(operatorCode: String): Result<Unit> = base.safeApiCall {
        val hash = base.getAuthHash()
        // The single code goes into a one-element list because this request carries a list of
        // codes.
        val request = DeleteOperatorsRequest(
            hash,
            listOf(operatorCode)
        )
        val response = service.deleteOperators(request)
        
        if (response.response?.statusCode == 201 || response.response?.statusCode == 200) {
            Result.success(Unit)
        } else {
            Result.failure(Exception("Failed to delete operator"))
        }
    }
}

/*
 * Fetches payment types from the remote API for two queries: those matching an SQL condition, and
 * those to delete given a last-update value. Each query runs inside the base repository's
 * safeApiCall block. It takes the auth hash from the base, wraps it with the query value in a
 * request object and sends that through the service. It then unwraps the nested response into a
 * list.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.PaymentTypesRequest
import pt.dorririx.zsposmobile.api.zapi.model.PaymentTypesToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleConditionRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleLastUpdateRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PaymentTypesRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.PaymentTypesService
import pt.dorririx.zsposmobile.models.PaymentType

class PaymentTypesRepository @Inject constructor(
    private val base: BaseRepositoryInterface, // Inject BaseRepository
    private val service: PaymentTypesService    // Inject PaymentTypesService
) : PaymentTypesRepositoryInterface {

    override suspend fun getPaymentTypes(sqlCondition: String): Result<List<PaymentType>> = base.safeApiCall {
        val userHash = base.getAuthHash() // Get hash using base
        val request = PaymentTypesRequest(authHash = userHash, conditions = SingleConditionRequest(sqlCondition))

        val response = service.getPaymentTypes(request)
        // A missing response or content collapses to null here, so the list below becomes empty
        // instead of failing.
        val journalsResponse = response.response?.content

        val journals = journalsResponse?.paymentTypes ?: emptyList()
        Result.success(journals)
    }


    /**
     * Same flow as getPaymentTypes; only the request type and the lastUpdate condition differ.
     */
    override suspend fun getPaymentTypesToDelete(lastUpdate: String): Result<List<PaymentType>> = base.safeApiCall {
        val userHash = base.getAuthHash() // Get hash using base
        val request = PaymentTypesToDeleteRequest(authHash = userHash, conditions = SingleLastUpdateRequest(lastUpdate))

        val response = service.getPaymentTypesToDelete(request)
        val journalsResponse = response.response?.content

        val journals = journalsResponse?.paymentTypes ?: emptyList()
        Result.success(journals)
    }
}

/*
 * Reads and saves sales days (CaixaDia) through the remote service, with each body run inside
 * base.safeApiCall so the caller gets a Result. Every call first fetches the auth hash from base
 * and puts it into a request along with the call's arguments. It then sends the request through
 * service and unpacks the reply's content into the type that call expects.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import pt.dorririx.zsposmobile.api.zapi.model.SalesDayByConditionRequest
import pt.dorririx.zsposmobile.api.zapi.model.SalesDayListResponse
import pt.dorririx.zsposmobile.api.zapi.model.SalesDayRequest
import pt.dorririx.zsposmobile.api.zapi.model.SalesDayResponse
import pt.dorririx.zsposmobile.api.zapi.model.SaveSalesDaysRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleConditionRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SalesDayRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.SalesDayService
import pt.dorririx.zsposmobile.models.caixa.CaixaDia
import javax.inject.Inject

class SalesDayRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: SalesDayService
) : SalesDayRepositoryInterface {

    override suspend fun getLastSalesDay(): Result<CaixaDia?> = base.safeApiCall {
        val hash = base.getAuthHash()
        val request = SalesDayRequest(authHash = hash)
        val response = service.getLastSalesDay(request)
        // The cast is to a nullable type, so a missing response or content gives
        // Result.success(null) rather than a failure.
        val dayResponse = response.response?.content as SalesDayResponse?
        Result.success(dayResponse?.salesDay)
    }

    override suspend fun getSalesDayWithCondition(condition: String): Result<CaixaDia?> = base.safeApiCall {
        val hash = base.getAuthHash()
        val request = SalesDayByConditionRequest(
            authHash = hash,
            condition = SingleConditionRequest(condition)
        )
        val response = service.getSalesDayByDate(request)
        // The content holds a list, so a condition matching no day, or a missing list, gives
        // success(null).
        val listResponse = response.response?.content as SalesDayListResponse?
        // Return the first day found for the condition
        Result.success(listResponse?.salesDay?.firstOrNull())
    }

    override suspend fun saveSalesDays(salesDays: List<CaixaDia>): Result<Unit> = base.safeApiCall {
        val hash = base.getAuthHash()
        val request = SaveSalesDaysRequest(
            authHash = hash,
            salesDay = salesDays
        )
        val response = service.saveSalesDays(request)

        // Only status 200 or 201 count as saved; a missing response or any other code gives a
        // failure carrying the server's statusMessage or the default text.
        if (response.response?.statusCode == 200 || response.response?.statusCode == 201) {
            Result.success(Unit)
        } else {
             Result.failure(Exception(response.response?.statusMessage ?: "Error saving sales days"))
        }
    }
}

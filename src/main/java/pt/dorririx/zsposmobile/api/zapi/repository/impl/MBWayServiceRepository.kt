/*
 * Sends MB WAY check, charge and cancel requests through MBWayService. Each wraps the transaction
 * with the current auth hash under the fixed API version, and all three pass through one helper
 * that runs the call inside base.safeApiCall and unwraps the response down to its transaction.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.MBWayTransactionRequest
import pt.dorririx.zsposmobile.api.zapi.model.MBWayTransactionResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.MBWayServiceRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.MBWayService
import pt.dorririx.zsposmobile.models.MBWayTransaction

/**
 * MB WAY (SPG) calls through Zapi's mbway interface, version v2. A response without a
 * transaction is a failure with the server's message.
 */
class MBWayServiceRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: MBWayService
) : MBWayServiceRepositoryInterface {

    override suspend fun checkPayment(request: MBWayTransaction): Result<MBWayTransaction> =
        call { service.checkPayment(API_VERSION, MBWayTransactionRequest(base.getAuthHash(), request)) }

    override suspend fun chargeTransaction(request: MBWayTransaction): Result<MBWayTransaction> =
        call { service.chargeTransaction(API_VERSION, MBWayTransactionRequest(base.getAuthHash(), request)) }

    override suspend fun cancelTransaction(request: MBWayTransaction): Result<MBWayTransaction> =
        call { service.cancelTransaction(API_VERSION, MBWayTransactionRequest(base.getAuthHash(), request)) }

    /**
     * The auth hash is read inside the request lambda, so it is fetched when safeApiCall runs the
     * call, not when the public method is entered.
     */
    private suspend fun call(request: suspend () -> ZapiRW<MBWayTransactionResponse>): Result<MBWayTransaction> =
        base.safeApiCall {
            // A missing response, content or transaction all end in failure. The message is the
            // server's statusMessage when there is one, otherwise "MBWay error", so a response
            // with statusMessage "Declined" and no transaction fails with "Declined".
            val response = request().response
            val transaction = response?.content?.transaction
            if (transaction != null) Result.success(transaction)
            else Result.failure(Exception(response?.statusMessage ?: "MBWay error"))
        }

    private companion object {
        /**
         * Every call goes to the v2 path of the mbway interface.
         */
        const val API_VERSION = "v2"
    }
}

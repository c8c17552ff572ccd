/*
 * Defines the PayGuru operations the app calls, each returning a Result that holds either a value
 * or a failure.
 */
package pt.dorririx.zsposmobile.api.payGuru.repository

import pt.dorririx.zsposmobile.api.payGuru.request.ConfirmTransactionRequest
import pt.dorririx.zsposmobile.api.payGuru.request.PayGuruRequestType
import pt.dorririx.zsposmobile.api.payGuru.request.PayGuruTransactionType
import pt.dorririx.zsposmobile.api.payGuru.response.ConfirmTransactionResponse
import pt.dorririx.zsposmobile.api.payGuru.response.SellResponse

interface PayGuruRepository {

    /**
     * Token calls report only success or failure; no token value reaches callers.
     */
    suspend fun createToken(): Result<Unit>
    suspend fun refreshToken():Result<Unit>
    /**
     * Callers build the full confirmation body themselves, whereas sale takes plain values.
     */
    suspend fun confirmTransaction(requestBody: ConfirmTransactionRequest):Result<ConfirmTransactionResponse>
    suspend fun sale(
        amount: Double,
        requestType: PayGuruRequestType,
        transactionType: PayGuruTransactionType,
        tranRef: String
    ): Result<SellResponse>
}

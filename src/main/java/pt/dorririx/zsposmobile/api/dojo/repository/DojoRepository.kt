package pt.dorririx.zsposmobile.api.dojo.repository

import pt.dorririx.zsposmobile.api.dojo.response.TerminalResponse
import pt.dorririx.zsposmobile.api.model.response.dojo.DojoTransactionDetailModel

interface DojoRepository {

    fun getSavedAccountName(): String
    fun getSavedApiKey(): String
    fun getSavedTerminalId(): String

    /** Stores the account, key and terminal the payments use. */
    fun saveConfig(accountName: String, apiKey: String, terminalId: String)

    suspend fun getTerminals(): Result<List<TerminalResponse>>

    /** Starts a sale on the saved terminal; the result is the request id to follow. */
    suspend fun pay(amount: Double): Result<String>

    /** Starts a refund on the saved terminal; the result is the request id to follow. */
    suspend fun refund(amount: Double): Result<String>

    suspend fun getTransactionDetails(requestId: String): Result<DojoTransactionDetailModel>

    suspend fun answerSignature(requestId: String, accepted: Boolean): Result<Unit>

    suspend fun cancelTransaction(requestId: String): Result<Unit>

    /** Asks the terminal for its end-of-day report. */
    suspend fun reportEndDay(terminalId: String): Result<Unit>
}

/*
 * Implements the Dojo payment flow on top of DojoAPI, with each call wrapped in safeRequest on the
 * IO dispatcher. The account, key and terminal id live in preferences, where DojoInterceptor also
 * reads the first two. Sales and refunds share one path that converts euros to cents and returns
 * the request id. Details, signature and cancel then take that id and use the saved terminal id,
 * so saveConfig has to have stored a terminal first.
 */
package pt.dorririx.zsposmobile.api.dojo.repository

import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import pt.dorririx.zsposmobile.api.dojo.DojoAPI
import pt.dorririx.zsposmobile.api.dojo.response.TerminalResponse
import pt.dorririx.zsposmobile.api.model.response.dojo.DojoTransactionDetailModel
import pt.dorririx.zsposmobile.api.model.response.dojo.toDojoTransactionDetailModel
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.presentation.util.safeRequest

class DojoRepositoryImpl @Inject constructor(
    private val service: DojoAPI,
    private val preferences: PreferencesDataSource,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : DojoRepository {

    /**
     * The account and key names are public because DojoInterceptor reads the same preference keys;
     * renaming one here changes both sides.
     */
    companion object {
        const val PREF_ACCOUNT_NAME = "pref_key_dojo_account_name"
        const val PREF_API_KEY = "pref_key_dojo_api_key"
        const val PREF_TERMINAL_ID = "pref_key_dojo_terminal_id"
        /**
         * Every sale and refund is sent in this currency; the amount field carries none.
         */
        private const val CURRENCY = "EUR"
    }

    /**
     * Each getter returns an empty string when nothing is saved.
     */
    override fun getSavedAccountName(): String = preferences.getPref(PREF_ACCOUNT_NAME, "")
    override fun getSavedApiKey(): String = preferences.getPref(PREF_API_KEY, "")
    override fun getSavedTerminalId(): String = preferences.getPref(PREF_TERMINAL_ID, "")

    override fun saveConfig(accountName: String, apiKey: String, terminalId: String) {
        preferences.setPref(PREF_ACCOUNT_NAME, accountName)
        preferences.setPref(PREF_API_KEY, apiKey)
        preferences.setPref(PREF_TERMINAL_ID, terminalId)
    }

    override suspend fun getTerminals(): Result<List<TerminalResponse>> =
        safeRequest(ioDispatcher) { service.getTerminals() }

    override suspend fun pay(amount: Double): Result<String> = startTransaction("SALE", amount)

    override suspend fun refund(amount: Double): Result<String> = startTransaction("REFUND", amount)

    private suspend fun startTransaction(type: String, amount: Double): Result<String> =
        safeRequest(ioDispatcher) {
            // BigDecimal.valueOf uses the double's shortest decimal form, so 1.15 becomes 115
            // cents, where 1.15 * 100 truncated would give 114. 12.345 moves to 1234.5 and rounds
            // half up to 1235.
            val cents = BigDecimal.valueOf(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toInt()
            val body = mapOf<String, Any>("transactionType" to type, "amount" to cents, "currency" to CURRENCY)
            // A response without requestId is turned into an IllegalStateException, since there is
            // nothing to poll without it.
            service.startTransaction(getSavedTerminalId(), body).requestId
                ?: throw IllegalStateException("No requestId")
        }

    override suspend fun getTransactionDetails(requestId: String): Result<DojoTransactionDetailModel> =
        safeRequest(ioDispatcher) {
            service.getTransactionDetails(getSavedTerminalId(), requestId).toDojoTransactionDetailModel()
        }

    override suspend fun answerSignature(requestId: String, accepted: Boolean): Result<Unit> =
        safeRequest(ioDispatcher) {
            service.answerSignature(getSavedTerminalId(), requestId, mapOf("accepted" to accepted))
        }

    override suspend fun cancelTransaction(requestId: String): Result<Unit> =
        safeRequest(ioDispatcher) { service.cancelTransaction(getSavedTerminalId(), requestId) }

    /**
     * Unlike the other calls, this one takes the terminal id from its argument rather than from
     * preferences. The report response is dropped and Unit returned so the block matches
     * Result<Unit>.
     */
    override suspend fun reportEndDay(terminalId: String): Result<Unit> =
        safeRequest(ioDispatcher) {
            service.requestReport(terminalId, mapOf("reportType" to "END_OF_DAY"))
            Unit
        }
}

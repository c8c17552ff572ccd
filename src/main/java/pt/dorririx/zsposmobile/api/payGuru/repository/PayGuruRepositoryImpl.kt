/*
 * Talks to the PayGuru payment service through PayGuruAPI and keeps an access token and a refresh
 * token in PreferencesDataSource. createToken delegates to refreshToken when both tokens are
 * stored, and refreshToken falls back to createToken when its failure message contains the expired
 * code, so the two methods call each other. sale sends an init request and then a confirm request
 * with the same token and reference number, and returns that reference. Every service call goes
 * through safeRequest, which checks connectivity, switches to the IO dispatcher and turns thrown
 * exceptions into Result failures via catchExceptions. catchExceptions may also reset or refresh
 * the tokens before it returns.
 */
package pt.dorririx.zsposmobile.api.payGuru.repository

import com.google.gson.Gson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.math.BigDecimal
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.payGuru.PayGuruAPI
import pt.dorririx.zsposmobile.api.payGuru.request.ConfirmTransactionRequest
import pt.dorririx.zsposmobile.api.payGuru.request.ConfirmTransactionRequestClass
import pt.dorririx.zsposmobile.api.payGuru.request.CreateTokenRequest
import pt.dorririx.zsposmobile.api.payGuru.request.InitTransactionRequest
import pt.dorririx.zsposmobile.api.payGuru.request.PayGuruRequestType
import pt.dorririx.zsposmobile.api.payGuru.request.PayGuruTransactionType
import pt.dorririx.zsposmobile.api.payGuru.request.RefreshTokenRequest
import pt.dorririx.zsposmobile.api.payGuru.response.ConfirmTransactionResponse
import pt.dorririx.zsposmobile.api.payGuru.response.PayGuruConfirmTransactionErrorCode
import pt.dorririx.zsposmobile.api.payGuru.response.PayGuruCreateTokenErrorCode
import pt.dorririx.zsposmobile.api.payGuru.response.PayGuruError
import pt.dorririx.zsposmobile.api.payGuru.response.PayGuruInitErrorCode
import pt.dorririx.zsposmobile.api.payGuru.response.PayGuruRefreshTokenErrorCode
import pt.dorririx.zsposmobile.api.payGuru.response.SellResponse
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.NoNetworkException
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.tools.round
import retrofit2.HttpException

/**
 * Service errors reach callers as ExceptionWrapper messages whose string resource comes from a
 * per-step error-code enum. deviceId is sent as posId in every init request.
 */
class PayGuruRepositoryImpl @Inject constructor(
    private val service: PayGuruAPI,
    private val net: ConnectionChecker,
    private val preferences: PreferencesDataSource,
    private val deviceId: String,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : PayGuruRepository {

    private companion object {
        const val TAG = "PayGuruRepositoryImpl"

        /**
         * This value is matched as a substring of the failure message in refreshToken. That
         * message is the service response code that catchExceptions puts into PayGuruAPIException.
         */
        const val REFRESH_TOKEN_EXPIRED_CODE = "9004"

        /**
         * Sent as reqVersion in the init request.
         */
        const val REQ_VERSION = "1.0"

        /**
         * Sent as agent in every request body this class builds.
         */
        const val AGENT = "DORRIRIX"

        const val COMP_ID = "40"

        const val REQ_SRC = "AISM"

        /**
         * Formats a four-digit year, month and day separated by slashes. It is used for both the
         * init and the confirm dates.
         */
        const val REQ_DATE_FORMAT = "yyyy/MM/dd"

        /**
         * Formats a 24-hour clock time with seconds.
         */
        const val REQ_TIME_FORMAT = "HH:mm:ss"
    }

    /**
     * Create Token
     */
    override suspend fun createToken(): Result<Unit> {
        // Both tokens are read with an empty default.
        val accessToken = preferences.getPref(R.string.pref_key_payguru_token, "")
        val refreshToken = preferences.getPref(R.string.pref_key_payguru_refresh_token, "")

        // Only when both tokens are non-empty does the call switch to refreshToken. If either one
        // is empty, a fresh pair is requested.
        val tokenFound = accessToken.isNotEmpty() && refreshToken.isNotEmpty()

        if (tokenFound) {
            return refreshToken()
        }

        // The create request carries only the agent and no earlier token.
        val result = safeRequest(ioDispatcher) {
            service.createToken(
                CreateTokenRequest(
                    agent = AGENT
                )
            )
        }
        result
            .onSuccess {
                Logger.w(TAG, "createToken success: $it")
                // Both stored tokens are replaced from the response. The access token saved here
                // is the one sale reads.
                preferences.setPref(R.string.pref_key_payguru_token, it.accessToken)
                preferences.setPref(R.string.pref_key_payguru_refresh_token, it.refreshToken)
            }

        // For a PayGuruAPIException the message is the service response code, or the HTTP status
        // message. It is looked up in PayGuruCreateTokenErrorCode to get a string resource. Any
        // other failure, such as NoNetworkException, is passed through unchanged.
        result.exceptionOrNull()?.let { error ->
            Logger.w(TAG, "createToken failure: ${error.message}")
            if (error is PayGuruAPIException) {
                val resId = PayGuruCreateTokenErrorCode.fromCode(error.message ?: "").stringResId
                return Result.failure(ExceptionWrapper(MessageResource.ResourceStringWithMessage(resId, error.message ?: "")))
            } else {
                return Result.failure(error)
            }
        }
        return Result.success(Unit)
    }

    /**
     * Delete all saved tokens and create new ones
     */
    suspend fun deleteTokenAndRefresh() {
        // Clearing both tokens first makes createToken skip its refresh path and request new ones.
        // The Result of createToken is dropped, so only the stored preferences show whether this
        // worked. catchExceptions calls this for code 9008.
        preferences.setPref(R.string.pref_key_payguru_token, "")
        preferences.setPref(R.string.pref_key_payguru_refresh_token, "")
        createToken()
    }

    /**
     * Refresh Token
     */
    override suspend fun refreshToken(): Result<Unit> {

        val refreshToken = preferences.getPref(R.string.pref_key_payguru_refresh_token, "")

        Logger.w(TAG, "refreshToken")

        // The stored refresh token is sent as it was read, even when it is empty.
        val result = safeRequest(ioDispatcher) {
            service.refreshToken(
                requestBody = RefreshTokenRequest(
                    agent = AGENT,
                    refreshToken = refreshToken,
                )
            )
        }
        result
            .onSuccess {
                Logger.w(TAG, "refreshToken success: $it")
                // Both tokens are replaced from the refresh response.
                preferences.setPref(R.string.pref_key_payguru_refresh_token, it.refreshToken)
                preferences.setPref(R.string.pref_key_payguru_token, it.accessToken)
            }

        result.exceptionOrNull()?.let { error ->

            (error.message ?: "").let { message ->
                // test for refresh token expired
                if (message.contains(REFRESH_TOKEN_EXPIRED_CODE)) {

                    Logger.w(TAG, "refreshToken: Expired refresh token")

                    // Both tokens are cleared before createToken so that it cannot route back into
                    // refreshToken. Its Result then becomes the Result of this call.
                    preferences.setPref(R.string.pref_key_payguru_refresh_token, "")
                    preferences.setPref(R.string.pref_key_payguru_token, "")
                    return createToken()
                }
            }

            Logger.w(TAG, "refreshToken failure: ${error.message}")
            Logger.w(TAG, "createToken failure: ${error.message}")
            // This uses the same mapping as createToken, but looks codes up in
            // PayGuruRefreshTokenErrorCode.
            if (error is PayGuruAPIException) {
                val resId = PayGuruRefreshTokenErrorCode.fromCode(error.message ?: "").stringResId
                return Result.failure(ExceptionWrapper(MessageResource.ResourceStringWithMessage(resId, error.message ?: "")))
            } else {
                return Result.failure(error)
            }
        }
        return Result.success(Unit)
    }

    /**
     * Runs init and then confirm. Either step's failure ends the sale with that step's mapped
     * error.
     */
    override suspend fun sale(
        amount: Double,
        requestType: PayGuruRequestType,
        transactionType: PayGuruTransactionType,
        tranRef: String
    ): Result<SellResponse> {

        // Declared as var because the token is read again after a token is created.
        var token = preferences.getPref(R.string.pref_key_payguru_token, "")

        if (token.isEmpty()) {
            // A failed createToken ends the sale with its error. Otherwise the token is re-read
            // after the wait.
            createToken().exceptionOrNull()?.let { return Result.failure(it) }

            // After creating token we wait three seconds before calling InitTransaction
            delay(3.seconds)
            token = preferences.getPref(R.string.pref_key_payguru_token, "")
        }

        // One timestamp gives both the date and the time strings, so the two agree. The same
        // strings are sent again as the original date and time in confirm.
        val reqDate = LocalDateTime.now()
        val reqDateFormatted = reqDate.format(DateTimeFormatter.ofPattern(REQ_DATE_FORMAT))
        val reqTimeFormatted = reqDate.format(DateTimeFormatter.ofPattern(REQ_TIME_FORMAT))
        // A UUID without dashes, 32 hex characters. The same value is sent as reqRefNo to
        // init, as origReqRefNo to confirm, and is returned as paymentRef, which links the three
        // together.
        val reqRefNumber = UUID.randomUUID().toString().replace("-", "")
        val nifFact = DbAdapterSessao.getCurrentUserNifInSession()
        // If no user is in session, the not-null assertion throws here, outside safeRequest. The
        // exception then escapes sale instead of becoming a Result failure.
        val user = DbAdapterSessao.getUserInSession()!!

        val initTransactionResult = safeRequest(ioDispatcher) {
            // compId and reqSrc are read inside the block, so they are read on the IO dispatcher
            // and only after the connectivity check has passed.
            val compId = preferences.getPref(R.string.pref_key_payguru_comp_id, "")
            val reqSrc = preferences.getPref(R.string.pref_key_payguru_req_src, "")

            // tranAmount uses BigDecimal.valueOf on the rounded double, which follows
            // Double.toString. For example, a rounded value of 12.5 is sent as "12.5", not
            // "12.50".
            service.initTransaction(
                requestBody = InitTransactionRequest(
                    accessToken = token,
                    agent = AGENT,
                    compId = compId,
                    posId = deviceId,
                    reqDate = reqDateFormatted,
                    reqRefNo = reqRefNumber,
                    reqSrc = reqSrc,
                    reqTime = reqTimeFormatted,
                    reqType = requestType.code,
                    reqVersion = REQ_VERSION,
                    tranAmount = BigDecimal.valueOf(amount.round()).toString(),
                    tranRef = tranRef,
                    tranType = transactionType.code,
                    userId = nifFact,
                    serial = user.serial,
                    store = user.loja
                )
            )
        }

        // An init failure returns at once, so no confirm request is sent for it.
        initTransactionResult.exceptionOrNull()?.let { error ->
            Logger.w(TAG, "sell: initTransaction error: ${error.message}")
            if (error is PayGuruAPIException) {
                val resId =
                    PayGuruInitErrorCode.fromCode(error.message ?: "").stringResId
                return Result.failure(
                    ExceptionWrapper(
                        MessageResource.ResourceStringWithMessage(
                            resId,
                            error.message ?: ""
                        )
                    )
                )
            } else {
                return Result.failure(error)
            }
        }

        initTransactionResult
            .onSuccess {
                Logger.w(TAG, "sell: initTransaction success $it")
            }

        // One timestamp feeds reqDate and reqTime. origreqdate and origreqtime repeat the values
        // sent to init.
        val lastTime = LocalDateTime.now()
        // Confirm repeats the original reference, date, time and amount. It adds the tranno from
        // the init response as origtranno, or an empty string if init returned none.
        val confirmTransactionResult = safeRequest(ioDispatcher) {

            val compId = preferences.getPref(R.string.pref_key_payguru_comp_id, "")

            service.confirmTransaction(
                requestBody = ConfirmTransactionRequest(
                    accessToken = token,
                    agent = AGENT,
                    compId = compId,
                    origreqdate = reqDateFormatted,
                    origReqRefNo = reqRefNumber,
                    origreqtime = reqTimeFormatted,
                    transactionAmount = BigDecimal.valueOf(amount.round()).toString(),
                    origtranno = initTransactionResult.getOrNull()?.tranno ?: "",
                    reqDate = lastTime.format(DateTimeFormatter.ofPattern(REQ_DATE_FORMAT)),
                    reqstatus = if (initTransactionResult.isSuccess) {
                        ConfirmTransactionRequestClass.OK
                    } else {
                        ConfirmTransactionRequestClass.ERROR
                    },
                    reqstatusdesc = initTransactionResult.exceptionOrNull()?.message ?: "",
                    reqTime = lastTime.format(DateTimeFormatter.ofPattern(REQ_TIME_FORMAT)),
                )
            )
        }

        // Confirm codes are looked up in PayGuruConfirmTransactionErrorCode.
        confirmTransactionResult.exceptionOrNull()?.let { error ->
            Logger.w(TAG, "sell: confirm transaction error ${error.message}")
            if (error is PayGuruAPIException) {
                val resId =
                    PayGuruConfirmTransactionErrorCode.fromCode(error.message ?: "")
                        .stringResId
                return Result.failure(
                    ExceptionWrapper(
                        MessageResource.ResourceStringWithMessage(
                            resId,
                            error.message ?: ""
                        )
                    )
                )
            } else {
                return Result.failure(error)
            }
        }

        Logger.w(TAG, "sell: confirm transaction success")
        // The confirm response body is not inspected. Success only means that confirm did not
        // fail, and the caller receives the same reference that was sent as reqRefNo.
        return Result.success(SellResponse(paymentRef = reqRefNumber))
    }

    /**
     * Passes the caller's body straight to the service, with no token lookup and no error-code
     * mapping. Failures therefore arrive as a raw PayGuruAPIException, NoNetworkException or other
     * exception.
     */
    override suspend fun confirmTransaction(requestBody: ConfirmTransactionRequest): Result<ConfirmTransactionResponse> {
        return safeRequest(ioDispatcher) {
            service.confirmTransaction(requestBody)
        }
    }

    private suspend fun <T> safeRequest(
        dispatcher: CoroutineDispatcher,
        block: suspend CoroutineScope.() -> T
    ): Result<T> {
        // The connectivity check runs on the given dispatcher before the block. When offline, the
        // block is never called and the result is a NoNetworkException failure.
        return withContext(dispatcher) {
            if (!net.isConnected()) Result.failure(NoNetworkException())
            else {
                try {
                    Result.success(block())
                } catch (e: Exception) {
                    catchExceptions(e)
                }
            }
        }
    }

    /**
     * Only an HttpException gets special handling. Its error body is parsed with Gson as a
     * PayGuruError. A missing or malformed body makes the parse or the responseCode read throw,
     * and the catch then falls back to the HTTP status message.
     */
    private suspend fun <T> catchExceptions(error: Exception): Result<T> {
        var errorMessage = ""
        if (error is HttpException) {
            val errorValue = error.response()?.errorBody()?.string()
            try {
                val errorResponse: PayGuruError =
                    Gson().fromJson(errorValue, PayGuruError::class.java)

                // Code 9008 clears the tokens and creates new ones, and 9009 refreshes them. Both
                // calls run their own nested safeRequest and their results are ignored. The
                // original request is not retried, so the caller still gets a failure.
                when (errorResponse.responseCode) {
                    "9008" -> {
                        deleteTokenAndRefresh()
                    }
                    "9009" -> {
                        refreshToken()
                    }
                    else -> {}
                }

                // The service response code becomes the exception message, which later error-code
                // enum lookups rely on.
                errorMessage = errorResponse.responseCode

            } catch (e: Exception) {
                errorMessage = error.message()
            }

            return Result.failure(exception = PayGuruAPIException(errorMessage))

        } else {
            // Non-HTTP exceptions are logged and returned unchanged.
            Logger.w(TAG, "catchExceptions:", error)
            return Result.failure(exception = error)
        }
    }

    /**
     * The code is also passed as the Exception message, so callers read it through error.message.
     */
    class PayGuruAPIException(val code: String) : Exception(code)
}

/*
 * Turns exceptions from server calls into Result failures, and when a call fails with HTTP 401 it
 * logs in again with the cached user's credentials and repeats the call. safeApiCall runs the
 * supplied call and hands any thrown exception to catchExceptions. catchExceptions maps status
 * codes to app exceptions; for a 401 it goes through attemptLogin and login, then calls
 * safeApiCall again with a higher retry count. login runs under a mutex. On success,
 * setCurrentUser fills the User, saves it through DbAdapterSessao and caches it together with the
 * auth hash. getCurrentUser loads that cached user lazily, and logout clears it.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.Buffer
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.api.zapi.model.login.LoginRequest
import pt.dorririx.zsposmobile.api.zapi.model.login.LoginResponse
import pt.dorririx.zsposmobile.api.zapi.model.login.UserLoginRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.AuthService
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.InvalidLoginException
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.StoreExpiredException
import pt.dorririx.zsposmobile.common.StoreUUIDLockedException
import pt.dorririx.zsposmobile.common.TooManyRetriesException
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.readErrorBody
import retrofit2.HttpException

/**
 * Base repository with common functionality for API calls.
 * Implements BaseRepositoryInterface.
 * Requires AuthService to be injected for login/logout operations.
 */
class BaseRepository @Inject constructor(
    private val authService: AuthService
) : BaseRepositoryInterface {

    /**
     * The retry ceiling and the cached user are shared by every BaseRepository instance, so a user
     * set through one instance is returned by getCurrentUser on another.
     */
    companion object {
        private const val MAX_RETRIES_ON_ERROR = 3
        private var currentUser: User? = null
    }

    /**
     * Unlike currentUser, this belongs to each instance. Only setCurrentUser sets it, after a
     * successful login, and a successful logout resets it.
     */
    private var currentAuthHash: String = ""
    /**
     * Serializes logins within this instance, so concurrent 401 recoveries log in one after
     * another rather than in parallel.
     */
    private var loginMutex = Mutex()

    /**
     * Returns the hash from the last successful login on this instance; it is not reloaded from
     * the stored session.
     */
    override suspend fun getAuthHash(): String = currentAuthHash

    /**
     * Makes a safe API call with automatic re-authentication on 401 errors.
     *
     * When a 401 Unauthorized error occurs:
     * 1. The user's credentials are stored in memory after successful login (loja, nif, nome, password)
     * 2. attemptLogin() uses these credentials to re-authenticate with the server
     * 3. The original API request is then retried automatically
     *
     * This allows the app to recover from session expiration without user intervention.
     *
     * Note: If re-authentication fails, its failure is returned. Once the retry count
     * reaches MAX_RETRIES_ON_ERROR, the call fails with TooManyRetriesException.
     *
     * @param retryCount The number of retries already made
     * @param apiCall The suspend function to execute
     * @return Result wrapped response
     */
    override suspend fun <T> safeApiCall(retryCount: Int, apiCall: suspend () -> Result<T>): Result<T> {
        // Only exceptions thrown by apiCall are handled; a Result.failure returned by apiCall
        // passes through unchanged and never triggers a re-login.
        return try {
            apiCall()
        } catch (e: Exception) {
            Logger.w(e)
            catchExceptions(e, retryCount, apiCall)
        }
    }

    /**
     * The only path that can return a success is the 401 branch, whose onSuccess returns the
     * result of the repeated call. Because fold is inline, the returns inside its lambdas leave
     * this function directly.
     */
    private suspend fun <T> catchExceptions(
        e: Exception,
        retry: Int,
        apiCall: suspend () -> Result<T>
    ): Result<T> {
        return when (e) {
            is HttpException -> {
                when (e.code()) {
                    401 -> {
                        val requestUrl = e.response()?.raw()?.request?.url
                        Logger.e("Unauthorized on $requestUrl")
                        // Trace from retryCount 0: three consecutive 401s cause logins at retries
                        // 0, 1 and 2, with repeated calls at 1, 2 and 3. A fourth 401 at retry 3
                        // fails the 3 < 3 check and yields TooManyRetriesException, so apiCall
                        // runs at most four times.
                        if (retry < MAX_RETRIES_ON_ERROR) {
                            // A login failure, such as InvalidLoginException, is returned as is
                            // and the call is not repeated.
                            attemptLogin().fold(
                                onSuccess = {
                                    return safeApiCall(retry + 1, apiCall)
                                },
                                onFailure = { loginEx ->
                                    return Result.failure(loginEx)
                                }
                            )
                        }
                        return Result.failure(TooManyRetriesException())
                    }

                    // These codes are reported through Logger.send with the request URL, request
                    // body and error body, then mapped the same way as the else branch.
                    400, 404, 422, 500 -> {
                        val response = e.response()
                        val requestUrl = response?.raw()?.request?.url.toString()
                        // The request body is written into an okio Buffer and read back as UTF-8
                        // text only for the log; a request without a body logs null.
                        val requestBody = response?.raw()?.request?.body?.let { body ->
                            val buffer = Buffer()
                            body.writeTo(buffer)
                            buffer.readUtf8()
                        }
                        val errorBodyStr = readErrorBody(e) ?: ""

                        Logger.send("Bad request on $requestUrl \nBody: $requestBody \nError: $errorBodyStr")

                        // Unmarshal the error response body if possible
                        val errorResponse: ZapiRW<Unit>? = try {
                            val gson = Gson()
                            val type = object : TypeToken<ZapiRW<Unit>>() {}.type
                            gson.fromJson(readErrorBody(e), type)
                        } catch (ex: Exception) {
                            null
                        }
                        if (errorResponse != null) {
                            val statusCode = e.code()
                            val statusMessage = errorResponse.response?.statusMessage ?: "Unknown error"
                            return Result.failure(Exception("HTTP $statusCode: $statusMessage"))
                        } else {
                            return Result.failure(e)
                        }
                    }

                    // 406 and 423 skip body parsing and map directly to the store-expired and
                    // store-locked exceptions, the same mapping that login uses.
                    406 -> {
                        return Result.failure(StoreExpiredException())
                    }

                    423 -> {
                        return Result.failure(StoreUUIDLockedException())
                    }

                    else -> {
                        // Unmarshal the error response body if possible
                        val errorResponse: ZapiRW<Unit>? = try {
                            val errorBodyStr = readErrorBody(e)
                            val gson = Gson()
                            val type = object : TypeToken<ZapiRW<Unit>>() {}.type
                            gson.fromJson(errorBodyStr, type)
                        } catch (ex: Exception) {
                            null
                        }
                        if (errorResponse != null) {
                            val statusCode = e.code()
                            val statusMessage = errorResponse.response?.statusMessage ?: "Unknown error"
                            return Result.failure(Exception("HTTP $statusCode: $statusMessage"))
                        } else {
                            return Result.failure(e)
                        }
                    }
                }
            }

            is CancellationException -> {
                return Result.failure(ExceptionWrapper(MessageResource.ResourceString(R.string.op_cancelled)))
            }

            else -> {
                // Non-HTTP exceptions fall through to the let below, which wraps them unchanged in
                // a failure.
                e
            }
        }.let { return Result.failure(it) }
    }

    /**
     * Re-authenticates with the credentials held in the cached user. A missing nif, nome or
     * password is sent as an empty string, and loja is sent as stored.
     */
    private suspend fun attemptLogin(): Result<Boolean> {
        val currentUser = getCurrentUser()
        val loja = currentUser.loja
        val nif = currentUser.nif ?: ""
        val nome = currentUser.nome ?: ""
        val password = currentUser.password ?: ""

        // The LoginResponse is dropped, because the caller only needs to know whether the login
        // succeeded.
        return login(loja, nif, nome, password).fold(
            onSuccess = { Result.success(true) },
            onFailure = { Result.failure(it) }
        )
    }

    override suspend fun login(loja: Int, nif: String, nome: String, password: String): Result<LoginResponse> {
        // withLock releases the mutex even when the returns below leave the block early.
        loginMutex.withLock {
            val request = UserLoginRequest(
                loja = loja,
                nif = nif,
                nome = nome,
                password = password
            )
            return try {
                val response = authService.loginUser(request = request)
                // A body whose content is missing or is not a LoginResponse is treated as a
                // rejected login.
                val loginResponse = response.response?.content as? LoginResponse

                if (loginResponse != null) {
                    // Store credentials in memory for automatic re-authentication on 401
                    setCurrentUser(getCurrentUser(), request.loginReq, loginResponse)

                    Result.success(loginResponse)
                } else {
                    Result.failure(InvalidLoginException())
                }
            } catch (e: Exception) {
                Logger.w(e)
                when (e) {
                    is HttpException -> {
                        when (e.code()) {
                            // Here 401 means bad credentials rather than an expired session, so it
                            // maps to InvalidLoginException and nothing is retried.
                            401 -> Result.failure(InvalidLoginException())
                            423 -> Result.failure(StoreUUIDLockedException())
                            406 -> Result.failure(StoreExpiredException())
                            else -> {
                                // The outer try stops a failure while reading the error body from
                                // escaping; any such failure returns the original HttpException.
                                try {
                                    val errorBodyStr = readErrorBody(e)
                                    val gson = Gson()
                                    val type = object : TypeToken<ZapiRW<Unit>>() {}.type
                                    val errorResponse: ZapiRW<Unit>? = try {
                                        gson.fromJson(errorBodyStr, type)
                                    } catch (ex: Exception) {
                                        null
                                    }

                                    if (errorResponse != null) {
                                        val statusCode = e.code()
                                        val statusMessage = errorResponse.response?.statusMessage ?: "Unknown error"
                                        Result.failure(Exception("HTTP $statusCode: $statusMessage"))
                                    } else {
                                        Result.failure(e)
                                    }
                                } catch (ex: Exception) {
                                    Result.failure(e)
                                }
                            }
                        }
                    }

                    else -> Result.failure(e)
                }
            }
        }
    }

    override suspend fun logout(): Result<Unit> {
        val response: ZapiRW<Unit>
        // Errors from the logout request are returned as failures and leave the in-memory hash and
        // user untouched.
        try {
            response = authService.logout()
        } catch (e: Exception) {
            Logger.w(e)
            return Result.failure(e)
        }
        try {
            // Local state is cleared only when the body reports statusCode 200, not merely because
            // the HTTP exchange succeeded.
            if (response.response?.statusCode == 200) {
                // Clear auth hash and current user on logout
                currentAuthHash = ""

                // Only the in-memory cache is cleared; the next getCurrentUser call reloads
                // whatever DbAdapterSessao still returns for the session.
                currentUser = null

                DbAdapterEntidades.clearAll()

                return Result.success(Unit)
            } else {
                // A non-200 body without a status message still yields a failure, using the fixed
                // text.
                val errorMsg = response.response?.statusMessage ?: "Logout failed"
                return Result.failure(Exception(errorMsg))

            }
        } catch (e: Exception) {
            Logger.w(e)
            return Result.failure(e)
        }
    }

    /**
     * Stores user credentials and login data in memory for automatic re-authentication.
     *
     * After successful login, this method stores:
     * - Login request data (loja, nif, nome, password)
     * - Authentication hash
     * - User information
     *
     * These credentials are then used by attemptLogin() when a 401 error occurs,
     * enabling automatic re-authentication without user intervention.
     *
     * @param current The user to update
     * @param req The login request parameters
     * @param response The login response containing authentication data
     */
    private fun setCurrentUser(current : User, req: LoginRequest, response: LoginResponse) {
        current.loja = req.loja
        currentAuthHash = response.authHash
        current.nif = req.nif
        current.nome = req.nome
        current.password = req.password
        current.deviceId = req.deviceID
        current.posto = req.posto
        current.type = req.type
        current.auth_hash = response.authHash

        // When a session is already open, the employee comes from the session user, and the
        // response's employee code, permissions and name are not applied.
        if (DbAdapterSessao.inSession()) {
            current.emp = DbAdapterSessao.getUserInSession()?.emp
        } else {
            // Otherwise the employee fields come from the response, and an employee record is
            // attached only when DbAdapterEmpregado finds one for response.codigo.
            current.empregado = response.codigo
            val permissoes = response.permissoes ?: emptyList()
            current.setPermissoes(LinkedHashSet(permissoes))
            current.setNome_empregado(response.nome)
            val empregado = DbAdapterEmpregado.getEmpregado(response.codigo)
            if (empregado != null) {
                current.setEmp(empregado)
                current.setPermissoes(LinkedHashSet(response.permissoes ?: emptyList()))
                current.setNome_empregado(response.nome)
            }
        }

        current.setIsStationUnique(response.isStationUnique)
        current.armazem = response.armazem
        current.serial = response.serial

        // Saving the user here lets getCurrentUser recover it from DbAdapterSessao when the
        // in-memory cache is empty.
        DbAdapterSessao.setUserInSession(current)

        currentUser = current
    }

    /**
     * Looks up the user lazily: first the cached user, then the session user from DbAdapterSessao,
     * and finally a new empty User. That new User is cached, so later calls return the same object
     * until logout clears it.
     */
    override fun getCurrentUser(): User {
        if (currentUser == null) {
            currentUser = DbAdapterSessao.getUserInSession()
        }
        if (currentUser == null) {
            currentUser = User()
        }
        // Both branches above assign a non-null value, so this assertion cannot throw here.
        return currentUser!!
    }

}

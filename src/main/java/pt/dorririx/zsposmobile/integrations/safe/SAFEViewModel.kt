/*
 * Registers, checks and cancels a SAFE account through the repository, and reports each step as a
 * UISAFEState value. Registration takes two calls. awsLoginToRegister logs in and emits
 * LoginComplete with the login response and form data, and the UI passes these to atCreateAccount
 * together with the access and refresh tokens. atCreateAccount creates the account, stores it
 * through DbAdapterSAFE and, while the account is pending, polls until its state changes.
 * checkAccountState and cancelAccount each log in again through getHashAndLoginBearerToken. Every
 * failure ends as an Error state, with a message taken from the HTTP error body when one can be
 * parsed.
 */
package pt.dorririx.zsposmobile.integrations.safe

import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson

import dagger.Lazy

import java.nio.charset.StandardCharsets

import javax.inject.Inject

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.activities.send_docs_at.ConnectivityLiveData
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFE
import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener
import pt.dorririx.zsposmobile.integrations.safe.data.DbSAFEData
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEAccountsRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEErrorResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEKey
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginRequest
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFETokens
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEUIData
import pt.dorririx.zsposmobile.tools.TimeTools

import retrofit2.HttpException

/**
 * The repository is injected as a dagger Lazy, so it is built only on the first repository.get(),
 * which always runs inside a coroutine.
 */
class SAFEViewModel @Inject constructor(
    private val repository: Lazy<SAFERepository>,
    connectivityChangeListener: ConnectivityChangeListener,
) : ViewModel() {

    val connectivityLD: LiveData<Boolean> = ConnectivityLiveData(connectivityChangeListener)
    /**
     * This is the only writable state; every method changes the UI by assigning a new value here.
     */
    private val _uiState = MutableStateFlow<UISAFEState>(UISAFEState.Idle)

    /**
     * WhileSubscribed(500) keeps the upstream active for 500 ms after the last collector stops, so
     * a short screen rotation does not restart sharing; Idle is the value before any emission.
     */
    val uiState: StateFlow<UISAFEState> = _uiState.stateIn(
        scope = viewModelScope, started = SharingStarted.WhileSubscribed(500), UISAFEState.Idle
    )

    /**
     * The result comes back only through LoginComplete, which carries the login response and
     * uiData that atCreateAccount later needs.
     */
    fun awsLoginToRegister(uiData: SAFEUIData) {
        viewModelScope.launch {
            _uiState.value = UISAFEState.Loading("A iniciar sessão...")
            val loginRequest = SAFELoginRequest("YOUR_SAFE_API_KEY", "posmobile", SAFEModule.ENV)
            try {
                val response = repository.get().login(loginRequest)
                _uiState.value = UISAFEState.LoginComplete(response, uiData)
            } catch (e: Exception) {
                val errorMessage = getResponseFromError(e)
                _uiState.value = UISAFEState.Error("Erro ao iniciar sessão.\n$errorMessage")
            }
        }
    }

    fun atCreateAccount(webViewTokens: SAFETokens, uiData: SAFEUIData, loginResponse: SAFELoginResponse) {
        viewModelScope.launch {
            _uiState.value = UISAFEState.Loading("A criar conta...")
            try {
                // The login token becomes an HTTP bearer header value, and the same string is
                // saved locally with the account.
                val bearerToken = "Bearer ${loginResponse.token}"
                val accountsRequest = SAFEAccountsRequest(
                    key = SAFEKey(uiData.serial, uiData.storeID, uiData.email, uiData.software, uiData.nif),
                    token = webViewTokens.accessToken,
                    refreshToken = webViewTokens.refreshToken
                )
                val response = repository.get().createAccount(bearerToken, accountsRequest)
                // A non-200 status returns before data is read, so nothing is saved locally.
                if (response.statusCode != 200) {
                    _uiState.value = UISAFEState.Error("Erro ao criar conta.\n${response.message}")
                    return@launch
                }
                when (response.data?.state) {
                    "ok" -> {
                        // A null hash is stored as an empty string by saveAccountLocally.
                        saveAccountLocally(uiData, bearerToken, response.data?.hash, "ok")
                        _uiState.value = UISAFEState.RegisterComplete
                    }
                    "pending" -> {
                        val accountHashKey = response.data?.hash
                        // The pending row is written before polling starts, so a local record
                        // exists whatever the polls return.
                        saveAccountLocally(uiData, bearerToken, accountHashKey, "pending")
                        // 5 downTo 0 gives six one-second steps, and the second Loading argument
                        // counts 5, 4, 3, 2, 1, 0, so the first status check runs about six
                        // seconds after the account is created.
                        for (i in 5 downTo 0) {
                            _uiState.value = UISAFEState.Loading("A aguardar confirmação da criação da conta...", i)
                            delay(1.seconds)
                        }
                        _uiState.value = UISAFEState.Loading("A verificar estado da conta...")

                        // A null hash is sent as an empty string.
                        val checkResponse = repository.get().checkAccountState(bearerToken, accountHashKey.orEmpty())
                        var state = checkResponse.data?.state
                        var statusCode = checkResponse.statusCode
                        // The counter is incremented before it is shown, so the first repeated
                        // check displays (1).
                        var counter = 0
                        // Keep polling while the account is still pending; "ok", any other state or
                        // a status other than 200 (e.g. 401 for an expired token) ends the loop.
                        while (statusCode == 200 && state == "pending") {
                            _uiState.value = UISAFEState.Loading("A verificar estado da conta... (${++counter})")
                            // Each pass checks first and then counts down, so even the check that
                            // ends the loop is followed by a six-second wait before the result
                            // appears.
                            val checkResponse = repository.get().checkAccountState(bearerToken, accountHashKey.orEmpty())
                            state = checkResponse.data?.state
                            statusCode = checkResponse.statusCode
                            for (i in 5 downTo 0) {
                                _uiState.value = UISAFEState.Loading("A aguardar confirmação da criação da conta...", i)
                                delay(1.seconds)
                            }
                        }
                        // The final state is stored whether it is ok or not; a null state is
                        // stored as an empty string.
                        DbAdapterSAFE.updateSAFEStatus(state ?: "")
                        // Only a 200 with state "ok" completes the registration.
                        if (statusCode == 200 && state == "ok") {
                            _uiState.value = UISAFEState.RegisterComplete
                        } else {
                            // A non-ok end state after polling is reported as
                            // PendingRegisterError, not as a generic Error.
                            _uiState.value = UISAFEState.PendingRegisterError
                        }
                    }
                    else -> {
                        // This branch also covers a null data object, which shows as an empty
                        // state.
                        val state = response.data?.state ?: ""
                        _uiState.value = UISAFEState.Error("Erro ao criar conta.\n" + response.message + "\nState: $state")
                    }
                }
            } catch (e: Exception) {
                val errorMessage = getResponseFromError(e)
                _uiState.value = UISAFEState.Error("Erro ao criar conta.\n$errorMessage")
            }
        }
    }

    /**
     * The record gets a current timestamp and also includes nipc, which is not part of the SAFEKey
     * sent to the server. insertSAFEData writes it to the local table.
     */
    private fun saveAccountLocally(uiData: SAFEUIData, bearerToken: String, hash: String?, status: String) {
        val registerData = DbSAFEData(
            lastUpdate = TimeTools.currentDateTime(),
            serial = uiData.serial,
            loja = uiData.storeID,
            nipc = uiData.nipc,
            email = uiData.email,
            software = uiData.software,
            nif = uiData.nif,
            bearerToken = bearerToken,
            accountHash = hash.orEmpty(),
            status = status
        )
        DbAdapterSAFE.insertSAFEData(registerData)
    }

    /**
     * If login fails, the helper has already set an Error state, so the method only returns.
     */
    fun checkAccountState(uiData: SAFEUIData) {
        viewModelScope.launch {
            val response = getHashAndLoginBearerToken(uiData)
            val accountHashKey = response.first
            val loginTokenFromAsk = response.second
            if (loginTokenFromAsk == null) {
                return@launch
            }
            _uiState.value = UISAFEState.Loading("A verificar estado da conta...")
            try {
                val bearerToken = "Bearer ${loginTokenFromAsk.token}"
                val checkResponse = repository.get().checkAccountState(bearerToken, accountHashKey)
                // Any 200 response updates the stored status, but only ok and pending are reported
                // as OnStatusCheck; any other state becomes an Error.
                if (checkResponse.statusCode == 200) {
                    val state = checkResponse.data?.state
                    DbAdapterSAFE.updateSAFEStatus(state ?: "")
                    if (state == "ok" || state == "pending") {
                        _uiState.value = UISAFEState.OnStatusCheck(state)
                    } else {
                        _uiState.value = UISAFEState.Error("Erro ao verificar o estado da conta.\nEstado: $state")
                    }
                } else {
                    _uiState.value = UISAFEState.Error("Erro ao verificar o estado da conta.\n${checkResponse.message}")
                }
            } catch (e: Exception) {
                val errorMessage = getResponseFromError(e)
                _uiState.value = UISAFEState.Error("Erro ao verificar o estado da conta.\n$errorMessage")
            }
        }
    }

    /**
     * For an HttpException, the error body is parsed as SAFEErrorResponse JSON. If parsing fails
     * or the message is null, the exception's localized message is used instead. Other exceptions
     * give their plain message.
     */
    private fun getResponseFromError(exception: Exception): String? {
        if (exception is HttpException) {
            val gson = Gson()
            val errorBody = exception.response()?.errorBody()?.charStream()
            val errorResponse = try { gson.fromJson(errorBody, SAFEErrorResponse::class.java) } catch (e: Exception) { null }
            return errorResponse?.message ?: exception.localizedMessage
        } else {
            return exception.message
        }
    }

    /**
     * The second element of the pair is null when login fails, and in that case the Error state is
     * already set; callers must check it before using the hash.
     */
    private suspend fun getHashAndLoginBearerToken(uiData: SAFEUIData): Pair<String, SAFELoginResponse?> {
        _uiState.value = UISAFEState.Loading("A obter dados da conta...")
        // A stored local record supplies the hash; the hash is computed from the form data only
        // when getSAFEData returns no record.
        val accountHash = DbAdapterSAFE.getSAFEData()?.accountHash ?:
            calculateHash(uiData.serial, uiData.storeID, uiData.email, uiData.nif, uiData.software)

        // Get login bearer token
        _uiState.value = UISAFEState.Loading("A iniciar sessão...")
        val request = SAFELoginRequest("YOUR_SAFE_API_KEY", "posmobile", SAFEModule.ENV)
        val loginTokenFromAsk = try {
            repository.get().login(request)
        } catch (e: Exception) {
            val errorMessage = getResponseFromError(e)
            _uiState.value = UISAFEState.Error("Erro ao iniciar sessão.\n$errorMessage")
            null
        }
        return Pair(accountHash, loginTokenFromAsk)
    }

    /**
     * Only a 200 response deletes the local record, so after a failed cancel the stored hash and
     * status remain.
     */
    fun cancelAccount(uiData: SAFEUIData) {
        viewModelScope.launch {
            val response = getHashAndLoginBearerToken(uiData)
            val accountHashKey = response.first
            val loginTokenFromAsk = response.second
            if (loginTokenFromAsk == null) {
                return@launch
            }
            _uiState.value = UISAFEState.Loading("A cancelar conta...")
            try {
                val bearerToken = "Bearer ${loginTokenFromAsk.token}"
                val response = repository.get().cancelAccount(bearerToken, accountHashKey)
                if (response.statusCode == 200) {
                    DbAdapterSAFE.deleteSAFEData()
                    _uiState.value = UISAFEState.CancelComplete
                } else {
                    _uiState.value = UISAFEState.Error("Erro ao cancelar conta.\n${response.message}")
                }
            } catch (e: Exception) {
                val errorMessage = getResponseFromError(e)
                _uiState.value = UISAFEState.Error("Erro ao cancelar conta.\n$errorMessage")
            }
        }
    }

    private fun calculateHash(serial: String, storeId: String, email: String, nif: String, software: String): String {
        val accountHash = "$serial#$storeId#$email#$nif#$software"
        val byteArray = accountHash.toByteArray(StandardCharsets.UTF_8)
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

}

/*
 * Shared repository contract for an auth hash, the current user, login and logout, plus a wrapper
 * that runs a Result-returning suspend call.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zapi.model.login.LoginResponse

interface BaseRepositoryInterface {
    suspend fun getAuthHash(): String

    /**
     * The call is passed as a suspend lambda, so the implementation decides when and how often it
     * runs; retryCount defaults to 0.
     */
    suspend fun <T> safeApiCall(
        retryCount: Int = 0,
        apiCall: suspend () -> Result<T>
    ): Result<T>

    /**
     * Not suspending and non-null, so it can be read outside a coroutine.
     */
    fun getCurrentUser(): User
    suspend fun logout(): Result<Unit>
    suspend fun login(
        loja: Int,
        nif: String,
        nome: String,
        password: String
    ): Result<LoginResponse>
}

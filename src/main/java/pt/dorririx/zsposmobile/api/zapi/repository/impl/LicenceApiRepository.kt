/*
 * Wraps the licence service's agent login and its create, renew and recover licence calls,
 * returning each outcome as a Result and catching any Exception as a failure. Each call unwraps
 * the response envelope down to its content, and a missing value becomes InvalidLoginException or
 * InvalidLicenceException. HTTP errors are mapped the same way by every call: 401 means a rejected
 * login, and 406 reads a licence error code from the error body and turns it into a message
 * resource inside ExceptionWrapper. Login keeps its own copy of this mapping because it parses the
 * body as a LoginResponse envelope and returns other errors unwrapped.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import com.google.common.reflect.TypeToken
import com.google.gson.Gson

import javax.inject.Inject

import pt.dorririx.zsposmobile.activities.licence.LicenceError
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.api.zapi.model.agent.AgentLoginRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.agent.LicenseInfoRequest
import pt.dorririx.zsposmobile.api.zapi.model.agent.NewLicenceRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.agent.TopLicence
import pt.dorririx.zsposmobile.api.zapi.model.login.LoginResponse
import pt.dorririx.zsposmobile.api.zapi.repository.LicenceApiRepoInterface
import pt.dorririx.zsposmobile.api.zapi.service.LicenceApiService
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.common.InvalidLicenceException
import pt.dorririx.zsposmobile.common.InvalidLoginException
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.models.LicenceInfo
import pt.dorririx.zsposmobile.tools.readErrorBody

import retrofit2.HttpException

class LicenceApiRepository @Inject constructor(
    val service: LicenceApiService
) : LicenceApiRepoInterface {

    override suspend fun agentLogin(username: String, password: String): Result<LoginResponse> = try {

        // If the envelope or its content is missing, the safe calls yield null, and the login is
        // treated as rejected.
        val result = service.agentLogin(AgentLoginRequestWrapper(username = username, password = password)).response?.content

        if (result == null) {
            Result.failure(InvalidLoginException())
        }else{
            // A response with an empty authHash also counts as a failed login, so a success always
            // carries a non-empty hash.
            if(result.authHash.isEmpty()) {
                Result.failure(InvalidLoginException())
            }else{
                Result.success(result)
            }
        }

    } catch (e: Exception) {

        if(e is HttpException) {
            if (e.code() == 401) {
                Result.failure(InvalidLoginException())
            }else if(e.code() == 406){
                // The error body may carry a licence error code; unreadable bodies are treated as no code
                val rw = runCatching {
                    val raw = e.readErrorBody()
                    val type = object : TypeToken<ZapiRW<LoginResponse>>() {}.type
                    Gson().fromJson<ZapiRW<LoginResponse>>(raw, type)
                }.getOrNull()
                // If the body could not be read or parsed, errorMessage is null and
                // LicenceError.fromCode receives null.
                val errorMessage = rw?.response?.content?.errorMessage
                Result.failure(ExceptionWrapper(MessageResource.ResourceString(LicenceError.fromCode(errorMessage).messageResId)))
            }else{
                // Unlike getException, other HTTP codes and non-HTTP errors are returned as they
                // are, not wrapped in ExceptionWrapper.
                Result.failure(e)
            }
        }else{
            Result.failure(e)
        }
    }

    override suspend fun newLicence(req: NewLicenceRequestWrapper): Result<LicenceInfo> = try {

        val result = service.newLicence(req = req).response?.content?.licence

        // A missing licence at any level of the envelope becomes a failure rather than a success
        // holding null.
        result?.let {
            Result.success(it)
        } ?: Result.failure(InvalidLicenceException())

    } catch (e: Exception) {
        Result.failure(getException(e))
    }

    override suspend fun renewLicence(req: LicenseInfoRequest): Result<LicenceInfo> = try {

        val result = service.renewLicence(req = req).response?.content?.licence

        result?.let {
            Result.success(it)
        } ?: Result.failure(InvalidLicenceException())

    } catch (e: Exception) {
        Result.failure(getException(e))
    }

    override suspend fun recoverLicence(req: LicenseInfoRequest): Result<LicenceInfo> = try {

        val result = service.recoverLicence(req = req).response?.content?.licence

        result?.let {
            Result.success(it)
        } ?: Result.failure(InvalidLicenceException())

    } catch (e: Exception) {
        Result.failure(getException(e))
    }

    /**
     * Builds the failure cause for newLicence, renewLicence and recoverLicence: 401 gives
     * InvalidLoginException, 406 gives a message resource chosen from the body's licence error
     * code, and anything else is wrapped in ExceptionWrapper. The body is parsed as a TopLicence
     * envelope, so the error code is read from its response content.
     */
    private fun getException(e: Exception): Throwable {
        return if(e is HttpException) {
            if (e.code() == 401) {
                InvalidLoginException()
            }else if(e.code() == 406){
                // The error body may carry a licence error code; unreadable bodies are treated as no code
                val rw = runCatching {
                    val raw = e.readErrorBody()
                    val type = object : TypeToken<ZapiRW<TopLicence>>() {}.type
                    Gson().fromJson<ZapiRW<TopLicence>>(raw, type)
                }.getOrNull()
                val errorMessage = rw?.response?.content?.errorMessage
                ExceptionWrapper(MessageResource.ResourceString(LicenceError.fromCode(errorMessage).messageResId))
            }else{
                ExceptionWrapper(e)
            }
        }else{
            ExceptionWrapper(e)
        }
    }
}

/*
 * Retrofit endpoints for user sessions: login posts a UserLoginRequest and receives a
 * LoginResponse in the ZapiRW envelope, and logout posts with no body.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.api.zapi.model.login.LoginResponse
import pt.dorririx.zsposmobile.api.zapi.model.login.UserLoginRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthService {
    @POST("auth/authenticate")
    suspend fun loginUser(
        @Body request: UserLoginRequest
    ): ZapiRW<LoginResponse>

    @POST("auth/logout")
    suspend fun logout():  ZapiRW<Unit>
}

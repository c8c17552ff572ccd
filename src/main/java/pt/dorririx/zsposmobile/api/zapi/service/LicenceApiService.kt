/*
 * Retrofit endpoints for agent login and for recovering, creating and renewing licences. All three
 * licence calls return a TopLicence in the ZapiRW envelope.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import pt.dorririx.zsposmobile.api.zapi.model.agent.AgentLoginRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.agent.LicenseInfoRequest
import pt.dorririx.zsposmobile.api.zapi.model.agent.NewLicenceRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.agent.TopLicence
import pt.dorririx.zsposmobile.api.zapi.model.login.LoginResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface LicenceApiService {

    /**
     * This uses the same auth/authenticate path as AuthService.loginUser but sends an agent
     * request body, and it returns the same LoginResponse.
     */
    @POST("auth/authenticate")
    suspend fun agentLogin(
        @Body req: AgentLoginRequestWrapper
    ): ZapiRW<LoginResponse>

    @POST("licences/recoverlicence")
    suspend fun recoverLicence(@Body req: LicenseInfoRequest): ZapiRW<TopLicence>

    @POST("licences/newlicence")
    suspend fun newLicence(@Body req: NewLicenceRequestWrapper): ZapiRW<TopLicence>

    /**
     * Renewal reuses the LicenseInfoRequest type from recovery, while creating a new licence needs
     * its own wrapper.
     */
    @POST("licences/renewlicence")
    suspend fun renewLicence(@Body req: LicenseInfoRequest): ZapiRW<TopLicence>

}

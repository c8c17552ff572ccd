/*
 * Suspend contract for licences: create one from a wrapped request, recover or renew one from a
 * LicenseInfoRequest, and log an agent in.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.agent.LicenseInfoRequest
import pt.dorririx.zsposmobile.api.zapi.model.agent.NewLicenceRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.login.LoginResponse
import pt.dorririx.zsposmobile.models.LicenceInfo

interface LicenceApiRepoInterface {
    suspend fun newLicence(req: NewLicenceRequestWrapper): Result<LicenceInfo>
    /**
     * Returns the same LoginResponse type as the store login in BaseRepositoryInterface.
     */
    suspend fun agentLogin(username: String, password: String): Result<LoginResponse>
    suspend fun recoverLicence(req: LicenseInfoRequest): Result<LicenceInfo>
    suspend fun renewLicence(req: LicenseInfoRequest): Result<LicenceInfo>
}

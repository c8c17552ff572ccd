/*
 * Fetches and saves preference profiles through PreferenceProfilesService. Each call runs inside
 * base.safeApiCall, and every request carries the auth hash taken from base.getAuthHash(). A read
 * flattens the nested response down to a list of profiles, and a save turns the response's status
 * code into a Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.PrefProfileAPI
import pt.dorririx.zsposmobile.api.zapi.model.PreferenceProfilesRequest
import pt.dorririx.zsposmobile.api.zapi.model.SavePreferenceProfilesRequest
import pt.dorririx.zsposmobile.api.zapi.model.SingleConditionRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.PreferenceProfileRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.PreferenceProfilesService

class PreferenceProfileRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: PreferenceProfilesService
) : PreferenceProfileRepositoryInterface {

    override suspend fun getAllProfiles(condition: String?): Result<List<pt.dorririx.zsposmobile.api.zapi.model.PrefProfileAPI>> {
        return base.safeApiCall {
            // The optional condition text is wrapped in a SingleConditionRequest even when it is
            // null, so the request always has a condition object.
            val request = PreferenceProfilesRequest(
                authHash = base.getAuthHash(),
                condition = SingleConditionRequest(condition)
            )
            // If the response, its content or its profiles field is null, the result is a
            // successful empty list rather than a failure.
            Result.success(service.getProfiles(request).response?.content?.profiles ?: emptyList())
        }
    }

    override suspend fun saveProfiles(list: List<pt.dorririx.zsposmobile.api.zapi.model.PrefProfileAPI>): Result<Unit> {
        return base.safeApiCall {
            val request = SavePreferenceProfilesRequest(
                authHash = base.getAuthHash(),
                profiles = list
            )
            val res = service.saveProfile(request)
            // Only status 201 or 200 counts as success. A null response makes both comparisons
            // false, so it falls to the failure branch.
            if (res.response?.statusCode == 201 || res.response?.statusCode == 200) {
                Result.success(Unit)
            } else {
                // The server's status message is used when present; otherwise a fixed message is
                // used.
                Result.failure(Exception(res.response?.statusMessage ?: "Failed to save profile"))
            }
        }
    }
}

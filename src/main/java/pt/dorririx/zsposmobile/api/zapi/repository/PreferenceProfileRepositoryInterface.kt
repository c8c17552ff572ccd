/*
 * Suspend contract to read preference profiles under a condition that may be null, and to save a
 * list of them.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.PrefProfileAPI

interface PreferenceProfileRepositoryInterface {

    suspend fun getAllProfiles(condition: String?): Result<List<PrefProfileAPI>>

    suspend fun saveProfiles(list: List<PrefProfileAPI>): Result<Unit>

}

/*
 * Declares one suspend call that returns SyncLog entries wrapped in Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.SyncLog

interface SyncLogRepositoryInterface{
    suspend fun getSyncLog(): Result<List<SyncLog>>
}

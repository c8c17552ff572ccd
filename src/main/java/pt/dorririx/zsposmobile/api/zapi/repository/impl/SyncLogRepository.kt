/*
 * Fetches the sync log from the remote service inside the base repository's safeApiCall wrapper,
 * sending the auth hash both at the top level and inside an EmptyRequest condition, and returns
 * the logs as a Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.EmptyRequest
import pt.dorririx.zsposmobile.api.zapi.model.SyncLog
import pt.dorririx.zsposmobile.api.zapi.model.SyncLogRequest
import pt.dorririx.zsposmobile.api.zapi.model.SynclogResponse
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.SyncLogRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.SyncLogService

class SyncLogRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val service: SyncLogService
) : SyncLogRepositoryInterface {

    override suspend fun getSyncLog(): Result<List<SyncLog>> = base.safeApiCall {
        val uuid = base.getAuthHash()
        val authMobile: String = base.getAuthHash()
        val body = SyncLogRequest(
            authHash = uuid,
            condition = EmptyRequest(authHash = authMobile)
        )
        val wrapper = service.getSyncLog(body)
        // A missing response, missing content or null logs list all yield a successful empty list
        // rather than a failure.
        val content = wrapper.response?.content as SynclogResponse?
        Result.success(content?.logs ?: emptyList())
    }

}

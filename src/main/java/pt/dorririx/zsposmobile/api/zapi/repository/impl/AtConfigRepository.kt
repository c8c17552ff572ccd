/*
 * Fetches and saves the AT configuration through a remote service. Each call runs inside the base
 * repository's safeApiCall and sends the auth hash from that base. Fetching also sends the local
 * last insert date recorded for "atconfiguration".
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import pt.dorririx.zsposmobile.api.zapi.model.ATConfigRequest
import pt.dorririx.zsposmobile.api.zapi.model.ATConfigResponse
import pt.dorririx.zsposmobile.api.zapi.model.ATConfiguration
import pt.dorririx.zsposmobile.api.zapi.model.SaveATConfigRequest
import pt.dorririx.zsposmobile.api.zapi.repository.AtConfigRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.ATConfigService
import pt.dorririx.zsposmobile.db.tables.DbAdapterEntidades

class AtConfigRepository @Inject constructor(
    private val atConfigService: ATConfigService,
    private val base: BaseRepositoryInterface
) : AtConfigRepositoryInterface {

    override suspend fun getATConfig(): Result<ATConfiguration?> = base.safeApiCall {
        val hash = base.getAuthHash()
        // The date comes from the local entity table and is sent with the hash in the request.
        val lastInsertDate = DbAdapterEntidades.getLastInsertDate("atconfiguration")

        val request = ATConfigRequest(hash, lastInsertDate)
        val response = atConfigService.getATConfig(request).response
        val atConfigResponse: ATConfigResponse? = response?.content
        // A missing response, content or config gives a success holding null, not a failure.
        Result.success(atConfigResponse?.config)
    }

    override suspend fun saveATConfig(atConfig: ATConfiguration): Result<Unit> = base.safeApiCall {
        val hash = base.getAuthHash()
        val request = SaveATConfigRequest(hash, atConfig)
        val response = atConfigService.saveATConfig(request).response

        // Only status 200 or 201 counts as saved. A null response, or any other status such as
        // 400, becomes a failure.
        if (response?.statusCode == 200 || response?.statusCode == 201) {
            Result.success(Unit)
        } else {
            Result.failure(Exception("Failed to save ATConfig"))
        }
    }
}

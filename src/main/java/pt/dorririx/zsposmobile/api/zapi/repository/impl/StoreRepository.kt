/*
 * Wraps each store endpoint of StoreService in base.safeApiCall, sending the auth hash from base
 * with every request and returning a Result. Reads cast the response content to their expected
 * response type. A missing store is a failure, while missing settings or flags become an empty
 * list. Writes succeed only on status 200 or 201. The settings query is limited to the
 * configuration codes known to StoreConfiguration, built once when the companion loads.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject
import javax.inject.Singleton
import pt.dorririx.zsposmobile.api.zapi.model.DeleteStoreFlagResponse
import pt.dorririx.zsposmobile.api.zapi.model.SaveStoreSettingsRequest
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlag
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagRequest
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagsResponse
import pt.dorririx.zsposmobile.api.zapi.model.StoreRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.StoreResponse
import pt.dorririx.zsposmobile.api.zapi.model.StoreSettingsRequest
import pt.dorririx.zsposmobile.api.zapi.model.StoreSettingsResponse
import pt.dorririx.zsposmobile.api.zapi.model.StoreSyncedRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.StoreRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.StoreService
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration

@Singleton
class StoreRepository @Inject constructor(
    private val base: BaseRepositoryInterface,
    private val storeService: StoreService
) : StoreRepositoryInterface {
    companion object {
        /**
         * Joins every code in codeMap with commas, so codes 3 and 7 give "3,7" and the condition
         * "idconfig in (3,7)".
         */
        private val configs: String = StoreConfiguration.codeMap.values.joinToString(",") { it.code.toString() }
        private val STORE_SETTINGS_CONDITION = "idconfig in ($configs)"
    }
    override suspend fun getStoreFromAPI(storeCode : Int): Result<Store> = base.safeApiCall{
        val response = storeService.getStore(StoreRequestWrapper(base.getAuthHash(), storeCode)).response
        // A null response, content or store all end as the same failure, so callers cannot tell
        // which part was absent.
        val store = (response?.content as StoreResponse?)?.store
            ?: return@safeApiCall Result.failure(Exception("Failed to get store"))
        return@safeApiCall Result.success(store)
    }
    override suspend fun getStoreSettings(): Result<List<Store.StoreSetting>> = base.safeApiCall{
        val response = storeService.getStoreSettings(
            StoreSettingsRequest(base.getAuthHash(), STORE_SETTINGS_CONDITION)).response
        // Falling back to an empty list means a missing response looks the same to callers as a
        // store with no matching settings.
        val settings = (response?.content as StoreSettingsResponse?)?.settings ?: emptyList()
        return@safeApiCall Result.success(settings)
    }
    override suspend fun getStoreFlags(): Result<List<StoreFlag>> = base.safeApiCall{
        val response = storeService.getStoreFlags(StoreFlagRequest(base.getAuthHash())).response
        val flags = (response?.content as StoreFlagsResponse?)?.flags ?: emptyList()
        return@safeApiCall Result.success(flags)
    }
    override suspend fun setStoreSynced(store: Store): Result<Unit> = base.safeApiCall{
        val response = storeService.setStoreSynced(StoreSyncedRequest(base.getAuthHash(), store)).response
        // When response is null both comparisons are true, so a missing response is reported as a
        // failure rather than passing.
        if (response?.statusCode != 201 && response?.statusCode != 200) {
            return@safeApiCall Result.failure(Exception("Failed to set store synced"))
        }
        return@safeApiCall Result.success(Unit)
    }
    override suspend fun saveStoreSettings(settings: List<Store.StoreSetting>): Result<Unit> = base.safeApiCall{
        val response = storeService.saveStoreSettings(SaveStoreSettingsRequest(base.getAuthHash(), settings)).response
        if (response?.statusCode != 201 && response?.statusCode != 200) {
            return@safeApiCall Result.failure(Exception("Failed to save store settings"))
        }
        return@safeApiCall Result.success(Unit)
    }
    override suspend fun deleteStoreFlag(flag: Int): Result<Unit> = base.safeApiCall{
        val response = storeService.deleteStoreFlag(
            StoreFlagRequest(base.getAuthHash(), StoreFlag(flag))
        ).response
        // Deletion counts as successful only when the response echoes the requested flag
        val deleted = (response?.content as DeleteStoreFlagResponse?)?.storeFlag?.flag?.flag
        // If any link in the chain above is null, deleted is null and cannot equal the non-null
        // flag, so the call fails.
        if (deleted == flag) return@safeApiCall Result.success(Unit)
        // The server's status message is preferred over the generic text when one was returned.
        return@safeApiCall Result.failure(Exception(response?.statusMessage ?: "Failed to delete store flag"))
    }
}

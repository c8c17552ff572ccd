/*
 * Declares the suspend contract for Store data: fetching by numeric code, reading and saving
 * settings, listing and deleting flags, and marking a store synced, each reporting outcome through
 * Result.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.api.zapi.model.StoreFlag
import pt.dorririx.zsposmobile.models.Store

interface StoreRepositoryInterface {
    suspend fun getStoreFromAPI(storeCode: Int): Result<Store>
    suspend fun saveStoreSettings(settings: List<Store.StoreSetting>): Result<Unit>
    suspend fun getStoreFlags(): Result<List<StoreFlag>>
    suspend fun deleteStoreFlag(flag: Int): Result<Unit>
    suspend fun getStoreSettings(): Result<List<Store.StoreSetting>>
    suspend fun setStoreSynced(store: Store): Result<Unit>
}

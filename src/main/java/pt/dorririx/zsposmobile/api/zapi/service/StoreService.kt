/*
 * Declares suspend Retrofit POST calls across three endpoint groups: storesettings, flags and
 * stores. Settings can be read and saved, flags can be read and deleted, and a store can be read
 * or marked as synced. Each call must be made from a coroutine.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.DeleteStoreFlagResponse
import pt.dorririx.zsposmobile.api.zapi.model.SaveStoreSettingsRequest
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagRequest
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagsResponse
import pt.dorririx.zsposmobile.api.zapi.model.StoreRequestWrapper
import pt.dorririx.zsposmobile.api.zapi.model.StoreResponse
import pt.dorririx.zsposmobile.api.zapi.model.StoreSettingsRequest
import pt.dorririx.zsposmobile.api.zapi.model.StoreSettingsResponse
import pt.dorririx.zsposmobile.api.zapi.model.StoreSyncedRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface StoreService {

    @POST("storesettings/getInstances")
    suspend fun getStoreSettings(@Body req: StoreSettingsRequest): ZapiRW<StoreSettingsResponse>

    @POST("storesettings/saveInstance")
    suspend fun saveStoreSettings(@Body req: SaveStoreSettingsRequest): ZapiRW<Unit>

    /**
     * getStoreFlags and deleteStoreFlag take the same StoreFlagRequest type, so the object used to
     * list flags can also be sent to delete them.
     */
    @POST("flags/getInstances")
    suspend fun getStoreFlags(@Body req: StoreFlagRequest): ZapiRW<StoreFlagsResponse>

    /**
     * Unlike the save call here, this delete returns a typed DeleteStoreFlagResponse payload
     * rather than Unit.
     */
    @POST("flags/deleteInstances")
    suspend fun deleteStoreFlag(@Body req: StoreFlagRequest): ZapiRW<DeleteStoreFlagResponse>

    @POST("stores/getInstance")
    suspend fun getStore(@Body req: StoreRequestWrapper): ZapiRW<StoreResponse>

    /**
     * Returns the same StoreResponse type as getStore.
     */
    @POST("stores/setInstanceSynced")
    suspend fun setStoreSynced(@Body req: StoreSyncedRequest): ZapiRW<StoreResponse>

}

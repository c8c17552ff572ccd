/*
 * Declares suspend Retrofit POST calls that load and save preference profiles under the
 * profilesConfigs path. That path is written in camel case, unlike the lowercase paths of the
 * other services.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import kotlin.Unit

import pt.dorririx.zsposmobile.api.zapi.model.PreferenceProfilesRequest
import pt.dorririx.zsposmobile.api.zapi.model.PreferenceProfilesResponse
import pt.dorririx.zsposmobile.api.zapi.model.SavePreferenceProfilesRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface PreferenceProfilesService {

    @POST("profilesConfigs/getInstances")
    suspend fun getProfiles(@Body request: PreferenceProfilesRequest): ZapiRW<PreferenceProfilesResponse>

    /**
     * Posts to the plural saveInstances even though the method is saveProfile. The payload is
     * typed Unit.
     */
    @POST("profilesConfigs/saveInstances")
    suspend fun saveProfile(@Body request: SavePreferenceProfilesRequest): ZapiRW<Unit>
}

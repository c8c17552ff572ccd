/*
 * Declares two read-only suspend Retrofit POST calls on the properties endpoints.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.PropertiesRequest
import pt.dorririx.zsposmobile.api.zapi.model.PropertiesToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.PropertyResponse
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW

import retrofit2.http.Body
import retrofit2.http.POST

interface ProductPropertiesService {

    @POST("properties/getInstances")
    suspend fun getProperties(@Body req: PropertiesRequest): ZapiRW<PropertyResponse>

    /**
     * Decodes into PropertyResponse, the same type as getProperties; only the request type and
     * path change.
     */
    @POST("properties/getInstancesToDelete")
    suspend fun getPropertiesToDelete(@Body req: PropertiesToDeleteRequest): ZapiRW<PropertyResponse>
}

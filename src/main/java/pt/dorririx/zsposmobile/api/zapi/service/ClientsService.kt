/*
 * Retrofit POST endpoints for syncing clients: fetching clients, fetching the clients listed for
 * deletion, and saving a batch.
 */
package pt.dorririx.zsposmobile.api.zapi.service

import pt.dorririx.zsposmobile.api.zapi.model.ClientsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ClientsResponse
import pt.dorririx.zsposmobile.api.zapi.model.ClientsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveClientsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ZapiRW
import retrofit2.http.Body
import retrofit2.http.POST

interface ClientsService {
    @POST("clients/getInstances")
    suspend fun getClients(@Body req: ClientsRequest): ZapiRW<ClientsResponse>

    /**
     * This uses the same ClientsResponse type as getClients, so both lists parse with one model.
     */
    @POST("clients/getInstancesToDelete")
    suspend fun getClientsToDelete(@Body req: ClientsToDeleteRequest): ZapiRW<ClientsResponse>

    @POST("clients/saveInstances")
    suspend fun saveClients(@Body req: SaveClientsRequest): ZapiRW<Unit>
}

/*
 * Fetches clients page by page, saves clients, and fetches clients to delete through
 * ClientsService. Each call runs inside base.safeApiCall and sends the auth hash from
 * base.getAuthHash(). When the response or its content is missing, the fetch calls return an empty
 * list instead of a failure. Saving succeeds only on status 200 or 201; any other status becomes a
 * ZSException.
 */
package pt.dorririx.zsposmobile.api.zapi.repository.impl

import javax.inject.Inject

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.ClientsRequest
import pt.dorririx.zsposmobile.api.zapi.model.ClientsToDeleteRequest
import pt.dorririx.zsposmobile.api.zapi.model.ConditionsRequest
import pt.dorririx.zsposmobile.api.zapi.model.SaveClientsRequest
import pt.dorririx.zsposmobile.api.zapi.repository.BaseRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.ClientsRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.service.ClientsService
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.models.Cliente

class ClientsRepository @Inject constructor(
    val base: BaseRepositoryInterface,
    val service: ClientsService
) : ClientsRepositoryInterface {
    /**
     * The zero-based pageIndex becomes an offset into the result set, so pageIndex 2 gives offset
     * 100 and asks for rows 100 to 149.
     */
    override suspend fun getClients(condition: String, order: String, pageIndex: Int): Result<List<Cliente>> = base.safeApiCall {
        // Pages of 50 clients each
        val cond = ConditionsRequest(
            condition = condition,
            order = order,
            limit = 50,
            offset = 50 * pageIndex
        )
        val request = ClientsRequest(authHash = base.getAuthHash(), conditions = cond)
        val response = service.getClients(request)

        val content = response.response?.content
        // A null response, content or client list all end up as an empty successful result.
        val list = content?.clients ?: emptyList()

        Result.success(list)
    }

    override suspend fun saveClients(clients: List<Cliente>): Result<Unit> = base.safeApiCall {

        val request = SaveClientsRequest(base.getAuthHash(), clients)
        val response = service.saveClients(request)
        // Both 200 and 201 count as success, so a status of 201 is not reported as an error.
        if (response.response?.statusCode == 200 || response.response?.statusCode == 201) {
            Result.success(Unit)
        } else {
            // The server's status message goes into the error string, or an empty string if there
            // is none.
            Result.failure(ZSException(MessageResource.ResourceStringWithMessage(
                R.string.erro_guardar_clientes_api,
                response.response?.statusMessage ?: "")
            ))
        }
    }

    override suspend fun getClientsToDelete(sinceDate: String): Result<List<Cliente>> = base.safeApiCall {
        // sinceDate is passed to the request as the same string, with no parsing.
        val request = ClientsToDeleteRequest(base.getAuthHash(), sinceDate)
        val response = service.getClientsToDelete(request)

        val content = response.response?.content
        val list = content?.clients ?: emptyList()

        Result.success(list)
    }
}

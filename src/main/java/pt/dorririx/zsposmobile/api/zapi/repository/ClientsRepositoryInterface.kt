/*
 * Suspend contract for clients: one page by condition and order, the clients to delete since a
 * date string, and batch save.
 */
package pt.dorririx.zsposmobile.api.zapi.repository

import pt.dorririx.zsposmobile.models.Cliente

interface ClientsRepositoryInterface {

    suspend fun getClients(condition: String, order: String, pageIndex: Int): Result<List<Cliente>>

    suspend fun getClientsToDelete(sinceDate: String): Result<List<Cliente>>

    suspend fun saveClients(clients: List<Cliente>): Result<Unit>
}

/*
 * Reply body mapping the "client" JSON array to a list of Cliente objects.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Cliente

data class ClientsResponse(
    @SerializedName("client")
    val clients: List<Cliente> = emptyList()
)

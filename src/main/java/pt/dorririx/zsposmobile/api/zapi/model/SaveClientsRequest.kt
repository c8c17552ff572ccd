/*
 * Gson request body that sends the auth hash and a list of Cliente records; the list goes out
 * under the singular key "client".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Cliente

data class SaveClientsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("client")
    val clients: List<Cliente>
)

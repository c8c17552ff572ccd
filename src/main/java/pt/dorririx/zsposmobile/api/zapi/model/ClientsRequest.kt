/*
 * Request body pairing the auth_hash with client filters, serialized through Gson field names.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ClientsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("client")
    val conditions: ConditionsRequest // Objeto com todos os filtros
)

/*
 * Gson request body pairing auth_hash with the Oferta list, which serializes under the JSON key
 * "cancellation".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Oferta

data class SaveOfertasRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("cancellation") val ofertas: List<Oferta>
)

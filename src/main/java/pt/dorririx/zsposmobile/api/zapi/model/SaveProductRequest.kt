/*
 * Gson request body carrying auth_hash, held in the field hash, with a list of Produto under
 * "product".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Produto

data class SaveProductRequest(
    @SerializedName("auth_hash") val hash: String,
    @SerializedName("product") val products: List<Produto>
)

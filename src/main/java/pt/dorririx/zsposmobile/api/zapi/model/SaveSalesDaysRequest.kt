/*
 * Gson request body sending auth_hash with a list of CaixaDia records under the JSON key
 * "salesday".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.caixa.CaixaDia

data class SaveSalesDaysRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("salesday") val salesDay: List<CaixaDia>
)

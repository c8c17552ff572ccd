/*
 * Gson request body that sends the auth hash and a list of MotivoMovCaixa records under
 * "cashflowmotive".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SaveMotivosMovCaixaRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("cashflowmotive")
    val motivos: List<MotivoMovCaixa>
)

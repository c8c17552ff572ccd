/*
 * Gson request body: auth_hash plus a CaixaSessao list under "salessession"; the list property is
 * a var, so it can be reassigned.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.caixa.CaixaSessao

data class SaveSalesSessionRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("salessession") var sessions: List<CaixaSessao>
)

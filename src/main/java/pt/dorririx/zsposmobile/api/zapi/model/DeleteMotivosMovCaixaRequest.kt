/*
 * Delete request carrying the auth_hash and CodeRequest entries under the "cashflowmotive" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DeleteMotivosMovCaixaRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("cashflowmotive")
    val motivos: List<CodeRequest>
)

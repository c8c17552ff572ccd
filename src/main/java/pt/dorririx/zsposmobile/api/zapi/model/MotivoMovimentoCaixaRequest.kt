/*
 * JSON request that sends the auth_hash and a CodeRequest under the "cashflowmotive" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class MotivoMovimentoCaixaRequest(
    @SerializedName( "auth_hash") val authHash: String,
    @SerializedName( "cashflowmotive") val codigo: CodeRequest
)

/*
 * Request body that opens a sale session: the auth_hash, plus a nested salessession object
 * carrying the caixa number and the data string.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class OpenSaleSessionRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("salessession") val caixaData: CaixaData
) {
    /**
     * Lets callers pass caixa and data directly, so they don't build CaixaData themselves.
     */
    constructor(authHash: String, caixa: Int, data: String) : this(
        authHash,
        CaixaData(caixa, data)
    )
    data class CaixaData(
        @SerializedName("caixa") val caixa: Int,
        @SerializedName("data") val data: String
    )
}

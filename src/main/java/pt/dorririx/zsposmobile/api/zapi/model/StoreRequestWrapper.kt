/*
 * Gson request body with auth_hash and a nested store object holding codigo and idposto.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class StoreRequestWrapper(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("store")
    val store: StoreRequest
) {
    /**
     * Wraps a bare code, so idposto keeps its default of 1.
     */
    constructor(authHash: String, codigo: Int) : this(authHash, StoreRequest(codigo))

    data class StoreRequest(
        @SerializedName("codigo")
        val codigo: Int,
        @SerializedName("idposto")
        val posto: Int = 1
    )
}

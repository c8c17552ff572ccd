/*
 * Builds the JSON body for a product-details call by pairing the auth_hash with a nested product
 * object.
 */
package pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct

import com.google.gson.annotations.SerializedName

data class DetailsOfProductRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("product") val product: DetailsOfProductReq
) {
    /**
     * Takes the three lookup integers flat and wraps them in a DetailsOfProductReq, so callers can
     * skip building the nested object.
     */
    constructor(authHash: String, codigo: Int, loja: Int, uidCaracteristica: Int) : this(
        authHash, product = DetailsOfProductReq(
            codigo = codigo,
            loja = loja,
            uidCaracteristica = uidCaracteristica,
        )
    )
}

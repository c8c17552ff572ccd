/*
 * Request body that pairs an auth hash with a nested product code object.
 */
package pt.dorririx.zsposmobile.api.zapi.model.storesofproduct

import com.google.gson.annotations.SerializedName

data class StoresOfProductRequest(
    // Hash da autorização
    @SerializedName("auth_hash")
    val authHash: String,
    // Código do produto
    @SerializedName("product")
    val product: ProductCode
) {
    /**
     * Lets callers pass a plain Int, which is wrapped in ProductCode.
     */
    constructor(authHash: String, productCode: Int) : this(authHash, ProductCode(productCode))
}

/*
 * Request body for a product search, which Gson serializes as an auth_hash string beside a nested
 * product object.
 */
package pt.dorririx.zsposmobile.api.zapi.model.productsearch

import com.google.gson.annotations.SerializedName

data class ProductSearchQuery(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("product")
    val product: ProductQuery,
) {
    /**
     * Lets callers pass a plain text query, which it wraps in a ProductQuery.
     */
    constructor(authHash: String, textQuery: String) : this( authHash, ProductQuery(textQuery))
}

/*
 * Gson request body pairing the auth hash with the stock keys to look up, sent under
 * "productstock".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductStockRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("productstock") val stocks: List<ProductStockSimple> = emptyList()
)

/*
 * Stock reply from the "productstock" key; stocks is nullable, so callers must handle null as well
 * as empty.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductStockResponse(
    @SerializedName("productstock") val stocks: List<ProductStock>? = emptyList()
)

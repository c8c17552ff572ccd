/*
 * Gson model for the list of products under a search reply's "product" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model.productsearch

import com.google.gson.annotations.SerializedName

data class ProductSearchContent(
    @SerializedName("product")
    val product: List<ProductSearchValue>,
)

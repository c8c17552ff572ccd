package pt.dorririx.zsposmobile.api.zapi.model.productsearch

import com.google.gson.annotations.SerializedName

/**
 * The free text of a product search.
 */
data class ProductQuery(
    @SerializedName("query")
    val query: String,
)

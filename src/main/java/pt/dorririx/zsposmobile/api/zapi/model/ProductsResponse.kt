/*
 * Reply that maps the "product" array onto Produto models; products is a var and defaults to
 * empty.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Produto

data class ProductsResponse(
    @SerializedName("product") var products: List<Produto> = emptyList()

)

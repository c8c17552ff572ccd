/*
 * Wraps one DetailsOfProduct, which Gson reads from the JSON key product.
 */
package pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct

import com.google.gson.annotations.SerializedName

data class DetailsOfProductContent (
    @SerializedName("product")
    val product: DetailsOfProduct
        )

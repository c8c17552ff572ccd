/*
 * Holds the store list that Gson reads from the "product" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model.storesofproduct

import com.google.gson.annotations.SerializedName

data class StoresOfProductContent(
    @SerializedName("product")
    val storesWithProduct: List<StoreOfProduct>
)

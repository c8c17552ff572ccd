/*
 * Wraps a product code so Gson writes it as a nested object.
 */
package pt.dorririx.zsposmobile.api.zapi.model.storesofproduct

import com.google.gson.annotations.SerializedName

data class ProductCode(
    // Código do produto
    @SerializedName("codigo")
    val codigo: Int
)

/*
 * Mutable stock record keyed by produto, loja, armazem and uid_caracteristica, filled by Gson.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductStock(
    @SerializedName("produto") var produto: Int = 0,
    @SerializedName("loja") var loja: Int = 0,
    @SerializedName("armazem") var armazem: Int = 0,
    @SerializedName("uid_caracteristica") var uid_caracteristica: Int = 0,
    @SerializedName("stock") @JvmField var stock: Double = 0.0,
    @SerializedName("stkmin") @JvmField var stkmin: Double = 0.0,
    @SerializedName("stkmax") var stkmax: Double = 0.0,
    @SerializedName("data") var data: String? = null
)

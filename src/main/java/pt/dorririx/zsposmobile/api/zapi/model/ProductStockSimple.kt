/*
 * Key for one stock lookup inside ProductStockRequest: four integer ids, and each one defaults to
 * 0 when it is not given.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductStockSimple(
    @SerializedName("produto") val produto: Int = 0,
    @SerializedName("loja") val loja: Int = 0,
    @SerializedName("armazem") val armazem: Int = 0,
    @SerializedName("uid_caracteristica") val uid_caracteristica: Int = 0,
)

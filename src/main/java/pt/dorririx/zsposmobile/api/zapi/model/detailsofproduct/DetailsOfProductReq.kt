/*
 * Holds the integer keys codigo, loja and uid_caracteristica, which are sent nested under the
 * product key of DetailsOfProductRequest.
 */
package pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct

import com.google.gson.annotations.SerializedName

data class DetailsOfProductReq(
    @SerializedName("codigo") val codigo: Int,
    @SerializedName("loja") val loja: Int,
    @SerializedName("uid_caracteristica") val uidCaracteristica: Int
)

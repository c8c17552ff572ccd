/*
 * Same shape as ProductionCentersToDeleteRequest but under "product", and it has no single-string
 * convenience constructor.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductsToDeleteRequest(
    @SerializedName("auth_hash") val hash: String,
    @SerializedName("product") val condition: SingleLastUpdateRequest
)

/*
 * Reply holding the ProductionCenter list read from the "productioncentre" key.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductionCenterResponse(
    @SerializedName("productioncentre") val data:List<ProductionCenter>
)

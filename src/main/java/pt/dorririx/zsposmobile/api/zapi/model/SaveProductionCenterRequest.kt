/*
 * Gson request body with auth_hash and a ProductionCenter list serialized under the key
 * "productioncentre".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class SaveProductionCenterRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("productioncentre") val data: List<ProductionCenter>
)

/*
 * One production-centre record as read from "productioncentre" replies; sync has no
 * SerializedName, so Gson maps it by its own field name.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ProductionCenter
(
    @SerializedName("id") val id: Int,
    @SerializedName("codigo") val codigo: Int, @SerializedName("descricao") val descricao: String,
    @SerializedName("lastupdate") val lastupdate: String,
    val sync: Boolean = false
)

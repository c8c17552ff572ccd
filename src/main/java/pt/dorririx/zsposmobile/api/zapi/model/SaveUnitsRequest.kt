/*
 * Gson request body sending an auth_hash and a Unidade list under the singular JSON key "unit".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Unidade

data class SaveUnitsRequest(
    @SerializedName("auth_hash")
    val authHash: String,

    @SerializedName("unit")
    val units: List<Unidade>
)

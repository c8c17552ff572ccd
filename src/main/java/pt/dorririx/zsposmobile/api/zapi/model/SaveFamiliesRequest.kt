/*
 * Gson request body that sends the auth hash and a list of Familia records under the singular JSON
 * key "family".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Familia

data class SaveFamiliesRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("family")
    val families: List<Familia>
)

/*
 * Gson request body that sends the auth hash and a list of AtcudDataClass records, serialized
 * under the singular key "atcud".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.AtcudDataClass

data class SaveATCUDSRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("atcud")
    val atcuds: List<AtcudDataClass>
)

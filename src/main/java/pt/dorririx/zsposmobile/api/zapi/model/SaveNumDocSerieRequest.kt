/*
 * Gson request body that sends the auth hash and a list of Numdocserie records; the list is
 * serialized under the singular key "numdocserie".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Numdocserie

data class SaveNumDocSerieRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("numdocserie")
    val numdocseries: List<Numdocserie>
)

/*
 * Gson request body that sends the auth hash and a list of Documento records under the singular
 * JSON key "document".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Documento

data class SaveDocumentsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("document")
    val documents: List<Documento>
)

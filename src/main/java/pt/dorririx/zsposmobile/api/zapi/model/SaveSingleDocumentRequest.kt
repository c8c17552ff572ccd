/*
 * Gson request body carrying auth_hash and a single Documento object, not a list, under the key
 * "document".
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Documento

data class SaveSingleDocumentRequest(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("document") val documents: Documento
)

/*
 * Pairs the auth_hash with an OpenDocumentsRequest filter, which is serialized under the JSON key
 * document.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class OpenDocumentsRequestWrapper(
    @SerializedName("auth_hash") val authHash: String,
    @SerializedName("document") val document: OpenDocumentsRequest
)

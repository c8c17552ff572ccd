/*
 * Gson request that wraps the auth hash and a DocSerieNumRequest under "document" to target one
 * document.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class DocumentRequest (
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("document")
    val condition: DocSerieNumRequest,
)

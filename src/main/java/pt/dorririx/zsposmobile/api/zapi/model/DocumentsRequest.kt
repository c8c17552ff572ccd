package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

/**
 * A query for documents: the auth hash and the where-clause, under the key "document".
 */
data class DocumentsRequest(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("document")
    val conditions: SingleConditionRequest
)

package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.models.Documento

/**
 * One document to communicate to the AT; atDocType picks the endpoint and is not sent.
 */
data class SendAtDocRequest(
    @SerializedName("auth_hash")
    val auth: String,
    @SerializedName("document")
    val doc: Documento,
    @Transient
    val atDocType: ATDocType
)

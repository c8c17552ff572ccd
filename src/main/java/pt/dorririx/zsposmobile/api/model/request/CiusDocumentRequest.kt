/*
 * Request body that Gson serializes, holding an Auth under auth plus client_id, doc_id, doc_type,
 * nif and the payload.
 */
package pt.dorririx.zsposmobile.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * data and dataType are var, so they can change after construction; dataType defaults to
 * XMLStringEncoded, sent as xml_string_encoded.
 */
data class CiusDocumentRequest(
    val auth: Auth?,
    @SerializedName("client_id")
    val clientId: String?,
    @SerializedName("data")
    var data: String?,
    @SerializedName("data_type")
    var dataType: ZSDisDataType = ZSDisDataType.XMLStringEncoded,
    @SerializedName("doc_id")
    val docId: String?,
    @SerializedName("doc_type")
    val docType: CiusDocType?,
    @SerializedName("nif")
    val nif: String?
)

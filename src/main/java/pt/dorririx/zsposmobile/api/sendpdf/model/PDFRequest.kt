/*
 * Request body for a PDF-sending call, serialized by Gson under the snake_case keys in each
 * @SerializedName. Every field is nullable, so callers may leave any of them unset.
 */
package pt.dorririx.zsposmobile.api.sendpdf.model

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.api.model.request.Auth
import pt.dorririx.zsposmobile.api.model.request.ZSDisDataType

/**
 * The annotations, not the Kotlin property names, set the JSON keys, so renaming a property leaves
 * the wire format unchanged.
 */
data class PDFRequest(
    @SerializedName("auth") val auth: Auth?,
    @SerializedName("client_id") val clientId: String?,
    @SerializedName("data") val data: String?,
    @SerializedName("data_type") val dataType: ZSDisDataType?,
    @SerializedName("doc_date") val docDate: String?,
    @SerializedName("doc_id") val docId: String?,
    @SerializedName("doc_total") val docTotal: Double?,
    @SerializedName("doc_type") val docType: String?,
    @SerializedName("nif") val nif: String?,
    @SerializedName("receiver_name") val receiverName: String?,
    @SerializedName("receiver_nif") val receiverNif: String?,
    @SerializedName("receiver_email") val receiverEmail: String?,
)

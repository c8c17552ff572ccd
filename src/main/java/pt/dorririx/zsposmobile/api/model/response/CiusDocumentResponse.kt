/*
 * Response that Gson fills from JSON with ids, timestamps, the payload and its type, errors, a
 * file path, service data, status and an exception; every field is nullable, so keys absent from
 * the JSON stay null.
 */
package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * data_type stays a raw String here rather than a ZSDisDataType, and data is read into dataStr.
 */
data class CiusDocumentResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("client_id")
    val clientId: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("data")
    val dataStr: String?,
    @SerializedName("data_type")
    val dataType: String?,
    @SerializedName("doc_id")
    val docId: String?,
    @SerializedName("errors")
    val errors: List<CiusDocumentError>?,
    @SerializedName("file_path")
    val filePath: String?,
    @SerializedName("nif")
    val nif: String?,
    @SerializedName("service_data")
    val serviceData: ServiceDataWrapper?,
    @SerializedName("service_id")
    val serviceId: String?,
    @SerializedName("status")
    val status: ZSDISDocStatus?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("exception")
    val exception: ZSDisException?
)

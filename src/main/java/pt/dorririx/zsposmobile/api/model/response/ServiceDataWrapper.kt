/*
 * Gson model of service data: processing and integration states, outbound document and request
 * ids, and nested response.
 */
package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * Errors is typed Any, so Gson fills it with raw maps, lists or primitives.
 */
data class ServiceDataWrapper(
    val errors: Any?,
    @SerializedName("processing_status") val processingStatus: ProcessingStatus?,
    @SerializedName("integration_status") val integrationStatus: IntegrationStatus?,
    @SerializedName("outbound_document_id") val outboundDocumentId: String?,
    @SerializedName("request_id") val requestId: String?,
    @SerializedName("response") val response: ServiceResponse?
)

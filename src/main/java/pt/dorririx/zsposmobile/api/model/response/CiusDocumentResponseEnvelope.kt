/*
 * Gson model for the reply envelope: Content body, StatusCode and StatusMessage, each null when
 * absent.
 */
package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

data class CiusDocumentResponseEnvelope(
    @SerializedName("Content") val content: CiusDocumentResponse?,
    @SerializedName("StatusCode") val statusCode: Int?,
    @SerializedName("StatusMessage") val statusMessage: String?
)

/*
 * Gson model of the service reply: correlation id, data, error list and validity flag; absent keys
 * leave null.
 */
package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

data class ServiceResponse(
    @SerializedName("CorrelationId") val correlationId: String?,
    @SerializedName("Data") val data: ServiceResponseData?,
    @SerializedName("Errors") val errors: List<ServiceErrorLList>?,
    @SerializedName("IsValid") val isValid: Boolean?
)

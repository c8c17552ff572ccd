/*
 * Holds the Content object Gson parses from the response, mapping snake_case JSON keys to
 * camelCase fields; absent keys leave fields null.
 */
package pt.dorririx.zsposmobile.api.atseries.model.response

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("client_id")
    val clientId: String?,
    @SerializedName("nif")
    val nif: String?,
    @SerializedName("service_data")
    val serviceData: ServiceData?,
    @SerializedName("service_id")
    val serviceId: String?,
    @SerializedName("status")
    val status: String?
)

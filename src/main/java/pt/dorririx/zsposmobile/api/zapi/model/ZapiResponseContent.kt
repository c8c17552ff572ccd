/*
 * Inner reply body, where "Content" carries the typed payload T next to a numeric status code and
 * a status message.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class ZapiResponseContent<T>(
    @SerializedName("Content")
    val content: T,
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusMessage")
    val statusMessage: String
)

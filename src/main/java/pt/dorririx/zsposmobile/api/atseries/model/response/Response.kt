/*
 * Gson fills this wrapper from PascalCase keys, giving the status code, the status message and the
 * nested Content.
 */
package pt.dorririx.zsposmobile.api.atseries.model.response

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("Content")
    val content: Content?,
    @SerializedName("StatusCode")
    val statusCode: Int?,
    @SerializedName("StatusMessage")
    val statusMessage: String?
)

/*
 * Gson envelope for a search reply: a status code and message, plus optional content.
 */
package pt.dorririx.zsposmobile.api.zapi.model.productsearch

import com.google.gson.annotations.SerializedName

/**
 * content is nullable, so a reply without a Content key leaves it null.
 */
data class Response(
    @SerializedName("Content")
    val content: ProductSearchContent?,
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("StatusMessage")
    val statusMessage: String
)

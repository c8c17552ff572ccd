/*
 * Gson maps a product-details reply onto this class, linking the capitalised keys Content,
 * StatusCode and StatusMessage to the Kotlin properties.
 */
package pt.dorririx.zsposmobile.api.zapi.model.detailsofproduct

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("Content") val content: DetailsOfProductContent,
    @SerializedName("StatusCode") val statusCode: Int,
    @SerializedName("StatusMessage") val statusMessage: String
)

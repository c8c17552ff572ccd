/*
 * Request body filtering open documents by customer codigo and condition; contribuinte is optional
 * and defaults to null.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import com.google.gson.annotations.SerializedName

data class OpenDocumentsRequest(
    @SerializedName("codigo") val codigoCliente: Int,
    @SerializedName("condition") val condition: String,
    @SerializedName("contribuinte") val contribuinte: String? = null
)

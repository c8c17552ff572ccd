/*
 * Gson reads the response's receipt field straight into a Documento, exposed as document.
 */
package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.models.Documento

data class ReceiptDocumentResponse(
    @SerializedName("receipt") val document: Documento
)

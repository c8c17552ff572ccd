package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

/**
 * Envolve o [DocumentRequest] no campo `receipt` do corpo do pedido.
 */
data class ReceiptDocumentRequest(
    @SerializedName("receipt") val receipt: DocumentRequest,
)

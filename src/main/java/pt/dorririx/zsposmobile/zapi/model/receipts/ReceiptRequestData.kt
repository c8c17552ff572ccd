/*
 * Receipt request body that Gson writes with Portuguese JSON keys; only the payment method may be
 * null.
 */
package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

data class ReceiptRequestData(

    @SerializedName("loja")
    val store: Int,

    @SerializedName("cliente")
    val client: Int,

    @SerializedName("documentos")
    val documents: List<DocumentRequest>,

    @SerializedName("pagamento")
    val metodoPagamento: Int?,

    )

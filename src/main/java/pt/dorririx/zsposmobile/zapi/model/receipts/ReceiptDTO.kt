package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

/**
 * Representa o corpo de pedido para criação de um novo recibo.
 *
 * @param store ID da loja onde o recibo está sendo emitido (`loja`)
 * @param client ID do cliente ao qual os documentos pertencem (`cliente`)
 * @param receipts Lista de documentos relacionados a este recibo.
 *   Cada documento deve conter:
 *   - `store`: ID da loja (`loja`)
 *   - `number`: número sequencial do documento (`numero`)
 *   - `doc`: tipo de documento (`doc`)
 *   - `serie`: série do documento (`serie`)
 *   - `total`: valor total do documento (`total`) no formato de string
 * @param errors (Opcional) Lista de documentos que **não foram processados corretamente**.
 */

data class ReceiptDTO(
    @SerializedName("loja") val store: Int,
    @SerializedName("cliente") val client: Int,
    @SerializedName("receipts") val receipts: List<ReceiptItemDTO>? = emptyList(),
    @SerializedName("_errors") val errors: List<ReceiptItemNotProcessedDTO>? = null,
)

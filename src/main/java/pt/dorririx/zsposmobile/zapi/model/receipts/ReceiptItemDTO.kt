package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

/**
 * Representa um documento associado a um recibo.
 *
 * @param store Número da loja onde o documento foi emitido (`loja`)
 * @param number Número de série do documento (`numero`)
 * @param docType Tipo de documento (`doc`)
 * @param serie Série do documento (`serie`)
 * @param total Valor total do documento (`total`, em formato string)
 */
data class ReceiptItemDTO(
    @SerializedName("loja") val store: String,
    @SerializedName("numero") val number: String,
    @SerializedName("doc") val docType: String,
    @SerializedName("serie") val serie: String,
    @SerializedName("total") val total: String,
)

package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

/**
 * Representa o documento necessário para obter o recibo.
 *
 * @param store Número da loja onde o documento foi emitido (`loja`)
 * @param number Número de série sequencial do documento (`numero`)
 * @param doc Código do tipo de documento (`doc`)
 * @param serie Série do documento (`serie`)
 */
data class DocumentRequest(
    @SerializedName("loja") val store: Int,
    @SerializedName("numero") val number: Int,
    @SerializedName("doc") val doc: String,
    @SerializedName("serie") val serie: String,
)

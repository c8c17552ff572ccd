/*
 * Gson maps one JSON entry for a receipt item the server did not process onto these fields; each
 * is nullable, so a missing key stays null.
 */
package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

data class ReceiptItemNotProcessedDTO(

    @SerializedName("loja")
    val loja: String?,

    @SerializedName("numero")
    val num: String?,

    @SerializedName("doc")
    val doc: String?,

    @SerializedName("serie")
    val serie: String?,

    @SerializedName("error")
    val error: String?,
)

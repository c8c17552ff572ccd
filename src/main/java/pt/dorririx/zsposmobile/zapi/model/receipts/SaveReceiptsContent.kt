/*
 * Holds the receipt found inside a response's Content, read from its "receipt" key.
 */
package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

data class SaveReceiptsContent(

    @SerializedName("receipt")
    val content: ReceiptDTO
)

/*
 * Wraps the request data so Gson writes it under a single top-level "receipt" key.
 */
package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

data class ReceiptRequest(

    @SerializedName("receipt")
    val receipt: ReceiptRequestData,
)

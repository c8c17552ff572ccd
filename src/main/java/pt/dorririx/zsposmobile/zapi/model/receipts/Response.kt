/*
 * Server reply envelope: Gson reads a status code and message plus a Content object that holds the
 * saved receipt.
 */
package pt.dorririx.zsposmobile.zapi.model.receipts

import com.google.gson.annotations.SerializedName

data class Response(

    @SerializedName("StatusCode")
    val statusCode: Int,

    @SerializedName("StatusMessage")
    val statusMessage: String,

    @SerializedName("Content")
    val content: SaveReceiptsContent
)

package pt.dorririx.zsposmobile.api.dojo.response

import com.google.gson.annotations.SerializedName

/**
 * State of one transaction on the terminal. notifications and transactionResult are the names
 * mapped onto DojoNotifications and TransactionResult.
 */
data class GetTransactionDetailsResponse(
    @SerializedName("notifications")
    val notifications: List<String>?,
    @SerializedName("userMessage")
    val userMessage: String?,
    @SerializedName("transactionResult")
    val transactionResult: String?,
    @SerializedName("transactionId")
    val transactionId: String? = null,
    @SerializedName("amount")
    val amount: Int? = null
)

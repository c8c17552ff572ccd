/*
 * Gson request body for a refund, pointing back at an original terminal transaction.
 */
package pt.dorririx.zsposmobile.integrations.wordline

import com.google.gson.annotations.SerializedName

/**
 * The amount is in cents, so 12.50 is sent as 1250. receiptFormat asks for a JSON receipt unless
 * the caller overrides it.
 */
data class WordlineRefundRequest(
    @SerializedName("currency") val currency: String,
    @SerializedName("requestedAmount") val amountCents: Int, // em centavos
    @SerializedName("reference") val reference: String,
    @SerializedName("paymentSolutionReference") val originalTransactionId: String,
    @SerializedName("receiptFormat") val receiptFormat: List<String> = listOf("JSON")
)

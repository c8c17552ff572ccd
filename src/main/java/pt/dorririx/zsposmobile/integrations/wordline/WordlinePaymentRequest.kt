package pt.dorririx.zsposmobile.integrations.wordline

import com.google.gson.annotations.SerializedName

/**
 * requestedAmount is in cents, e.g. 12.50 is sent as 1250. receiptFormat asks for JSON only, so
 * the receipt comes back as a WordlinePrintResponse.
 */
data class WordlinePaymentRequest(
    @SerializedName("currency") val currency: String,
    @SerializedName("requestedAmount") val amountCents: Int, // em centavos
    @SerializedName("reference") val reference: String,
    @SerializedName("receiptFormat") val receiptFormat: List<String> = listOf("JSON")
)

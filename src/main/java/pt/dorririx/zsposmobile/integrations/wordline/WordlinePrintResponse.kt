package pt.dorririx.zsposmobile.integrations.wordline

/**
 * The receipt the payment app returns as JSON (receiptFormat JSON). Every field is optional;
 * amount is in cents. shopInfo is always a list here: WordlinePrintResponseDeserializer turns a
 * single object into a one-element list.
 */
data class WordlinePrintResponse(
    val acquirerIdentifier: String? = null,
    val acquirerReceiptText: String? = null,
    val amount: Long? = null,
    val applicationIdentifier: String? = null,
    val authorizationCode: String? = null,
    val brandName: String? = null,
    val cardDataInput: String? = null,
    val cardExpiration: String? = null,
    val cardSequence: String? = null,
    val cardholderReceiptText: String? = null,
    val cardholderVerificationMethod: String? = null,
    val currency: String? = null,
    val duplicate: Boolean = false,
    val issuerName: String? = null,
    val legalIdentificationRequired: Boolean = false,
    val maskedPan: String? = null,
    val operatorIdentifier: String? = null,
    val pan: String? = null,
    val par: String? = null,
    val reference: String? = null,
    val paymentSolutionReference: String? = null,
    val period: String? = null,
    val serviceName: String? = null,
    val terminalIdentifier: String? = null,
    val timeStamp: String? = null,
    val token: String? = null,
    val transactionIdentifier: String? = null,
    val additionalData: AdditionalData? = null,
    val shopInfo: List<ShopInfo>? = null,
)

/** Card-level data printed after the main fields; transactionType "REFUND" marks a refund. */
data class AdditionalData(
    val applicationCryptogram: String? = null,
    val cid: String? = null,
    val transactionStatus: String? = null,
    val transactionType: String? = null,
)

/** One shop's address block at the end of the receipt. */
data class ShopInfo(
    val name: String? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val country: String? = null,
)

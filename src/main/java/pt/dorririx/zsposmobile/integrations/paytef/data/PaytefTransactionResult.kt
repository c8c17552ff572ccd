/*
 * Holds the outcome of a Paytef card transaction as immutable nested data classes: the top level
 * carries a version string plus Info and Result, and Result nests CardInformation and Timestamp.
 * No logic runs here; the classes only carry values.
 */
package pt.dorririx.zsposmobile.integrations.paytef.data

/**
 * Every property is a non-null val except those typed Any?, so building an instance needs all of
 * them. Data-class equality compares every field, including the nested objects.
 */
data class PaytefTransactionResult(
    val info: Info,
    val result: Result,
    val version: String
) {
    data class Info(
        val cardStatus: String
    )
    /**
     * The approved and failed flags are independent Booleans that nothing here keeps consistent.
     * amountWithSign is a String while requestedAmount is an Int, and no conversion links them.
     */
    data class Result(
        val acquirerID: String,
        val amountWithSign: String,
        val approved: Boolean,
        val authorisationCode: String,
        val authorisationMode: String,
        val cardInformation: CardInformation,
        val commerceCSB: String,
        val commerceCode: String,
        val commerceText: String,
        val dccData: Any?,
        val dccText: Any?,
        val emvARC: String,
        val failed: Boolean,
        val isDCC: Boolean,
        val needsSignature: Boolean,
        val opType: String,
        val operationCommission: Int,
        val operationTypeName: String,
        val paytefOperationNumber: Int,
        val pinpadSerialNumber: String,
        val processorTextValue: String,
        val receiptText: Any?,
        val receipts: Any?,
        val requestedAmount: Int,
        val resultCode: String,
        val resultText: String,
        val sessionDate: String,
        val signatureData: Any?,
        val signatureType: Any?,
        val tcod: String,
        val timestamp: Timestamp,
        val transactionReference: String,
        val verificationMode: String
    ) {
        /**
         * The Any? fields accept null or a value of any type, so readers must check its type
         * before use.
         */
        data class CardInformation(
            val barcodeContent: Any?,
            val barcodeEncoding: Any?,
            val barcodeType: Any?,
            val bin: String,
            val cardTypeCode: String,
            val dataEntryLetter: String,
            val dni: Any?,
            val emvApplicationID: String,
            val emvApplicationLabel: String,
            val hashedCardNumber: String,
            val hiddenCardNumber: String,
            val isContactless: Boolean,
            val isEMV: Boolean,
            val isExpired: Boolean,
            val isMobile: Boolean,
            val partialCardNumber: String,
            val proprietaryCardNumber: Any?,
            val proprietaryCardTrack2: Any?,
            val proprietaryPIN: Any?,
            val track2Data: Any?
        )
        /**
         * The date and time arrive as separate Ints with no range checks, so a value such as month
         * 13 is still accepted here.
         */
        data class Timestamp(
            val day: Int,
            val hour: Int,
            val millisecond: Int,
            val minute: Int,
            val month: Int,
            val second: Int,
            val year: Int
        )
    }
}

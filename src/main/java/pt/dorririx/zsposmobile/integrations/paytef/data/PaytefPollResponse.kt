/*
 * Models the JSON body of a Paytef poll reply as Gson-mapped data classes, with each property
 * bound to its JSON key through @SerializedName. Every property is nullable, so a reply that
 * leaves out any key still deserializes and callers must check each value they read. Info carries
 * the in-progress state of an operation, including a TransactionStatus, while Result carries the
 * outcome together with nested card details and a split-up timestamp. TransactionStatus can be
 * filled either by Gson through its annotations or by hand through fromString from its value text.
 */
package pt.dorririx.zsposmobile.integrations.paytef.data

import com.google.gson.annotations.SerializedName

/**
 * confirmation is typed Any?, so Gson builds whatever JSON shape arrives there (maps, lists,
 * strings, booleans, or Double for numbers), and readers must cast it themselves.
 */
data class PaytefPollResponse(
    @SerializedName("confirmation")
    val confirmation: Any?,
    @SerializedName("error")
    val error: Error?,

    @SerializedName("info")
    val info: Info?,

    @SerializedName("result")
    val result: Result?,
    @SerializedName("version")
    val version: String?
) {

    data class Info(
        @SerializedName("cardStatus")
        val cardStatus: String?,
        @SerializedName("opType")
        val opType: OpType?,
        @SerializedName("requestedAmount")
        val requestedAmount: Int?,
        @SerializedName("tcod")
        val tcod: String?,

        @SerializedName("transactionStatus")
        val transactionStatus: TransactionStatus?,

        @SerializedName("transactionReference")
        val transactionReference: String?
    )

    /**
     * approved and failed are separate nullable flags, so a missing key reads as null rather than
     * false, and callers must decide how null counts. amountWithSign stays a String, while the
     * commission and operation number are Longs.
     */
    data class Result(
        @SerializedName("acquirerID")
        val acquirerID: String?,
        @SerializedName("amountWithSign")
        val amountWithSign: String?,
        @SerializedName("approved")
        val approved: Boolean?,
        @SerializedName("authorisationCode")
        val authorisationCode: String?,
        @SerializedName("authorisationMode")
        val authorisationMode: String?,
        @SerializedName("cardInformation")
        val cardInformation: CardInformation?,
        @SerializedName("commerceCSB")
        val commerceCSB: String?,
        @SerializedName("commerceCode")
        val commerceCode: String?,
        @SerializedName("commerceText")
        val commerceText: String?,
        @SerializedName("emvARC")
        val emvARC: String?,
        @SerializedName("failed")
        val failed: Boolean?,
        @SerializedName("isDCC")
        val isDCC: Boolean?,
        @SerializedName("needsSignature")
        val needsSignature: Boolean?,
        @SerializedName("opType")
        val opType: String?,
        @SerializedName("operationCommission")
        val operationCommission: Long?,
        @SerializedName("operationTypeName")
        val operationTypeName: String?,
        @SerializedName("paytefOperationNumber")
        val paytefOperationNumber: Long?,
        @SerializedName("pinpadSerialNumber")
        val pinpadSerialNumber: String?,
        @SerializedName("processorTextValue")
        val processorTextValue: String?,
        @SerializedName("requestedAmount")
        val requestedAmount: Int?,
        @SerializedName("resultCode")
        val resultCode: String?,
        @SerializedName("resultText")
        val resultText: String?,
        @SerializedName("sessionDate")
        val sessionDate: String?,
        @SerializedName("tcod")
        val tcod: String?,
        @SerializedName("timestamp")
        val timestamp: Timestamp?,
        @SerializedName("transactionReference")
        val transactionReference: String?,
        @SerializedName("verificationMode")
        val verificationMode: String?
    ) {
        // Card details nested inside Result; each flag, such as isContactless or isEMV, may be
        // null when the key is absent.
        data class CardInformation(
            @SerializedName("bin")
            val bin: String?,
            @SerializedName("cardTypeCode")
            val cardTypeCode: String?,
            @SerializedName("dataEntryLetter")
            val dataEntryLetter: String?,
            @SerializedName("emvApplicationID")
            val emvApplicationID: String?,
            @SerializedName("emvApplicationLabel")
            val emvApplicationLabel: String?,
            @SerializedName("hiddenCardNumber")
            val hiddenCardNumber: String?,
            @SerializedName("isContactless")
            val isContactless: Boolean?,
            @SerializedName("isEMV")
            val isEMV: Boolean?,
            @SerializedName("isMobile")
            val isMobile: Boolean?
        )

        // Date and time arrive as separate numeric parts rather than one string, so a caller has
        // to assemble them and handle any part being null.
        data class Timestamp(
            @SerializedName("day")
            val day: Int?,
            @SerializedName("hour")
            val hour: Int?,
            @SerializedName("millisecond")
            val millisecond: Long?,
            @SerializedName("minute")
            val minute: Int?,
            @SerializedName("month")
            val month: Int?,
            @SerializedName("second")
            val second: Int?,
            @SerializedName("year")
            val year: Int?
        )
    }
    /** Error block the Paytef API sends instead of info/result. */
    data class Error(
        @SerializedName("code")
        val code: String?,
        @SerializedName("description")
        val description: String?
    )

    enum class TransactionStatus(val value: String) {
        @SerializedName("none")
        NONE("none"),

        @SerializedName("starting")
        STARTING("starting"),

        @SerializedName("waitingForUser")
        WAITING_FOR_USER("waitingForUser"),

        @SerializedName("dcc")
        DCC("dcc"),

        @SerializedName("signature")
        SIGNATURE("signature"),

        @SerializedName("processing")
        PROCESSING("processing"),

        @SerializedName("cancelling")
        CANCELLING("cancelling"),

        @SerializedName("waitingConfirmation")
        WAITING_CONFIRMATION("waitingConfirmation"),

        // O Enum para o valor "finished"
        @SerializedName("finished")
        FINISHED("finished");

        companion object {
            // Converte String -> Enum; devolve NONE se o valor não for conhecido
            fun fromString(value: String): TransactionStatus {
                // A linear search over the constants with case-sensitive matching. For example,
                // "processing" gives PROCESSING, but "Processing" matches nothing and falls back
                // to NONE.
                return entries.find { it.value == value } ?: NONE
            }
        }
    }
}

package co.braveno.epos.models.response

/** Stand-in for co.braveno.epos.models.response.PrintReceiptResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
sealed interface PrintReceiptResponse : ResponseModel {
    object Success : PrintReceiptResponse

    data class Failure(val reason: Reason) : PrintReceiptResponse {
        enum class Reason {
            SERVER_CONNECTION_ERROR,
            OUT_OF_PAPER,
            BUSY,
            OVERHEAT,
            COVER_OPEN,
            UNKNOWN,
        }
    }
}

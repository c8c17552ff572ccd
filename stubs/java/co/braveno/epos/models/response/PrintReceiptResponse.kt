package co.braveno.epos.models.response

import kotlinx.serialization.Serializable

/** Stand-in for co.braveno.epos.models.response.PrintReceiptResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
@Serializable
sealed interface PrintReceiptResponse : ResponseModel {
    @Serializable
    object Success : PrintReceiptResponse

    @Serializable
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

package co.braveno.epos.models.response

/** Stand-in for co.braveno.epos.models.response.SalePaymentResponse of the BraveNo ePOS integration library, which Maven Central does not serve. */
sealed interface SalePaymentResponse : ResponseModel {
    data class Approved(val saleId: String) : SalePaymentResponse

    data class Failed(val reason: Reason) : SalePaymentResponse {
        enum class Reason {
            FAILED,
            CANCELLED,
            CURRENCY_NOT_AVAILABLE,
            DECLINED,
        }
    }
}
